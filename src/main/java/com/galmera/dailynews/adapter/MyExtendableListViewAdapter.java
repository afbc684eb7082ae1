/*
 * Shows households as the groups of an expandable list, with each household's members as its
 * children. Group rows show six homeProEntity text fields, such as name, address and creation
 * date, and child rows show eight personEntity text fields. Both row kinds reuse inflated views
 * through holders kept in the view tag. The list passed to the constructor is used directly, so
 * later changes to it appear once the list view is told its data changed.
 */
package com.galmera.dailynews.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmera.dailynews.R;
import com.galmera.dailynews.author.entity.homeProEntity;
import com.galmera.dailynews.author.entity.personEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * act 我的用户信息里的适配器
 */

public class MyExtendableListViewAdapter extends BaseExpandableListAdapter {
    /**
     * The empty initial list is always replaced by the constructor argument.
     */
    private List<homeProEntity> arrayList=new ArrayList<>();

    public MyExtendableListViewAdapter(List<homeProEntity> arrayList) {
        this.arrayList = arrayList;
    }

    @Override
    public int getGroupCount() {
        return arrayList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Each group's person list must be non-null here.
        return arrayList.get(groupPosition).getPerson().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return arrayList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return arrayList.get(groupPosition).getPerson().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions: group 3 has id 3, and the first child of every group has id 0.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder groupViewHolder = null;
        // A null convertView means there is no recycled row, so home_item is inflated and its
        // views are cached in a holder; otherwise the holder from the tag is reused and no lookups
        // are repeated.
        if(convertView==null){
            convertView= LayoutInflater.from(parent.getContext()).inflate(R.layout.home_item,parent,false);
            groupViewHolder=new GroupViewHolder();
            groupViewHolder.tvTitle_Name=convertView.findViewById(R.id.home_name);
            groupViewHolder.tv_dizhi=convertView.findViewById(R.id.tv_dizhi);
            groupViewHolder.tv_hubie=convertView.findViewById(R.id.tv_hubie);
            groupViewHolder.tv_renshu=convertView.findViewById(R.id.tv_renshu);
            groupViewHolder.tv_shijian=convertView.findViewById(R.id.tv_shijian);
            groupViewHolder.tv_huhao=convertView.findViewById(R.id.tv_huhao);
            groupViewHolder.img_home_head=convertView.findViewById(R.id.imageView);
            convertView.setTag(groupViewHolder);
        }else {
            groupViewHolder=(GroupViewHolder)convertView.getTag();
        }
        homeProEntity homePro = arrayList.get(groupPosition);
        // For a null group entry no text is set, so a reused row keeps what it showed before.
        if(homePro!=null){
            groupViewHolder.tvTitle_Name.setText(homePro.getHomeName());
            groupViewHolder.tv_dizhi.setText(homePro.getHomeAddres());
            groupViewHolder.tv_shijian.setText(homePro.getHomeCreateDate());
            groupViewHolder.tv_renshu.setText(homePro.getHomeSum());
            groupViewHolder.tv_hubie.setText(homePro.getHomeBie());
            groupViewHolder.tv_huhao.setText(homePro.getHomeNo());
        }
        return convertView;
    }
    static class GroupViewHolder{//家庭
        TextView tvTitle_Name,tv_dizhi,tv_hubie,tv_huhao,tv_shijian,tv_renshu;
        ImageView img_home_head;
    }
    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder childViewHolder = null;
        // Children use the same inflate-or-reuse pattern with the person_item layout.
        if(convertView==null){
            convertView= LayoutInflater.from(parent.getContext()).inflate(R.layout.person_item,parent,false);
            childViewHolder=new ChildViewHolder();
            childViewHolder.tv_name=convertView.findViewById(R.id.tv_person_name);
            childViewHolder.tv_person_age=convertView.findViewById(R.id.tv_person_age);
            childViewHolder.tv_person_guanxi=convertView.findViewById(R.id.tv_person_guanxi);
            childViewHolder.tv_person_jineng=convertView.findViewById(R.id.tv_person_jineng);
            childViewHolder.tv_person_minamao=convertView.findViewById(R.id.tv_person_minamao);
            childViewHolder.tv_person_renzhen=convertView.findViewById(R.id.tv_person_renzhen);
            childViewHolder.tv_person_xueli=convertView.findViewById(R.id.tv_person_xueli);
            childViewHolder.tv_person_zhiye=convertView.findViewById(R.id.tv_person_zhiye);
            childViewHolder.imageView=convertView.findViewById(R.id.imageView2);
            convertView.setTag(childViewHolder);
        }else{
            childViewHolder = (ChildViewHolder) convertView.getTag();
        }
        // A null person list or a null entry leaves the child's texts unchanged.
        if(arrayList.get(groupPosition).getPerson()!=null){
            personEntity person = arrayList.get(groupPosition).getPerson().get(childPosition);
            if(person!=null){
                childViewHolder.tv_name.setText(person.getPersonName());
                childViewHolder.tv_person_age.setText(person.getPersonAge());
                childViewHolder.tv_person_guanxi.setText(person.getGuanXi());
                childViewHolder.tv_person_jineng.setText(person.getJineng());
                childViewHolder.tv_person_minamao.setText(person.getIsTuanYuan());
                childViewHolder.tv_person_renzhen.setText(person.getIsRenzhen());
                childViewHolder.tv_person_xueli.setText(person.getXueLi());
                childViewHolder.tv_person_zhiye.setText(person.getZhiYe());
            }
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every child reports selectable, so the ExpandableListView delivers child clicks for all
        // of them.
        return true;
    }

    static class ChildViewHolder{//个人
        TextView tv_name,tv_person_guanxi,tv_person_age,
                tv_person_jineng,tv_person_xueli,tv_person_zhiye,tv_person_minamao,tv_person_renzhen;
        ImageView imageView;
    }
}
