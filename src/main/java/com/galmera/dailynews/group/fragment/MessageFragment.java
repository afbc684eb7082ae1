/*
 * Message screen with three entries that open the author, direct-message and message-list
 * activities, above an embedded GroupFragment. onCreateView binds the views, which also wires the
 * click handler to the three ids, then places the child fragment in mFragment.
 */
package com.galmera.dailynews.group.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ellalin.BaseUtils.UiNavigateUtil;
import com.galmera.dailynews.R;
import com.galmera.dailynews.message.MsgAuthorActivity;

public class MessageFragment extends Fragment {
    @BindView(R.id.mFragment)
    FrameLayout mFragment;

    public static MessageFragment getInstance() {
        MessageFragment messageFragment = new MessageFragment();
        return messageFragment;
    }

    /**
     * ButterKnife routes taps on these three views here, and the switch picks the destination by
     * id.
     */
    @OnClick({R.id.sv_author, R.id.sv_charmsg, R.id.sv_msg})
    void click(View view) {
        switch (view.getId()) {
            case R.id.sv_author://作者与我
                startActivity(new Intent(getActivity(), MsgAuthorActivity.class));
                break;
            case R.id.sv_charmsg://私信
                UiNavigateUtil.startDirectMsgActivity(getActivity());
                break;
            case R.id.sv_msg://消息列表
                UiNavigateUtil.startMessageListActivity(getActivity());
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_msg, null);
        ButterKnife.bind(this, view);
        initFragment();
        return view;
    }

    private void initFragment() {
        // The child fragment manager ties the GroupFragment's lifecycle to this fragment; replace
        // swaps a new instance into the container on every view creation.
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();//各种修改，都需要再最后加上commit()	
        ft.replace(R.id.mFragment, GroupFragment.getInstance());
        ft.commit();	//表示完成
    }

}
