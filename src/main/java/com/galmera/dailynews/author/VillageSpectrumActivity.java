/*
 * Shows households as an expandable list. Each group is one household, and its children are the
 * household members. loadData builds all the rows locally from the two arrays before the adapter
 * is created. A group click shows a toast with that group's name. Expanding a group collapses
 * every other group, so at most one stays open.
 */
package com.galmera.dailynews.author;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.Toast;

import com.galmera.dailynews.R;
import com.galmera.dailynews.adapter.MyExtendableListViewAdapter;
import com.galmera.dailynews.author.entity.homeProEntity;
import com.galmera.dailynews.author.entity.personEntity;

import java.util.ArrayList;

public class VillageSpectrumActivity extends AppCompatActivity {
    /**
     * Group names, in order. The group click handler indexes this array by group position, which
     * matches because loadData builds one household per entry in this order.
     */
    public String groupString[] = {"射手","辅助","坦克","法师"};
    /**
     * Member names, reused for every household, so each group has the same eight children.
     */
    public String name[] = {"孙尚香", "后羿", "马可波罗", "狄仁杰", "孙膑", "蔡文姬", "鬼谷子", "杨玉环"};
    private ExpandableListView expandableListView;
    private ArrayList<homeProEntity> arrayListHome;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_village_spectrum);
        // Must run before the adapter is created, because the adapter is given arrayListHome.
        loadData();
        expandableListView = (ExpandableListView) findViewById(R.id.expend_list);

        //设置适配器
        expandableListView.setAdapter(new MyExtendableListViewAdapter(arrayListHome));

        //设置一级的监听
        expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Returning false leaves the click unhandled, so the list still expands or
                // collapses the group after the toast.
                Toast.makeText(getApplicationContext(), groupString[groupPosition], Toast.LENGTH_SHORT).show();
                return false;

            }
        });

        //设置二级的监听
        expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {

                // Returning true marks child clicks as handled, so they have no further effect.
                return true;
            }
        });

        //展开一组时收起其他组
        expandableListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                // Gets the group count from a new adapter over the same list, then collapses every
                // group except the one just expanded.
                int i = new MyExtendableListViewAdapter(arrayListHome).getGroupCount();
                for (int j = 0; j < i; j++) {
                    if (j != groupPosition) {
                        expandableListView.collapseGroup(j);

                    }
                }

            }
        });


    }

    private void loadData(){
        arrayListHome = new ArrayList<>();
        for (int i = 0; i < groupString.length; i++) {
            homeProEntity homePro = new homeProEntity();
            homePro.setHomeAddres("地址：示例市示例区示例路");
            homePro.setHomeBie("户别：家庭户");
            homePro.setHomeCreateDate("入谱时间：2019-1-12");
            homePro.setHomeName(groupString[i]);
            // The household number and member count come from the index: the first group gets 10
            // and 3, and the fourth gets 13 and 6.
            homePro.setHomeNo("户号："+(i+10));
            homePro.setHomeSum("人数："+(i+3));
            ArrayList<personEntity> personEntityArrayList = new ArrayList<>();
            for (int j = 0; j < name.length; j++){
                personEntity person = new personEntity();
                person.setId(j+1);
                person.setGuanXi("关系：亲戚");
                person.setIsRenzhen("认证村民：是");
                person.setIsTuanYuan("政治面貌：团员");
                person.setJineng("技能：木匠");
                // The age is the member index plus one, times 15, so the eight members range from
                // 15 to 120.
                person.setPersonAge("年龄："+(j+1)*15);
                person.setPersonName(name[j]);
                person.setPersonSex("性别：男");
                person.setXueLi("学历：本科");
                person.setZhiYe("职业：工人");
                personEntityArrayList.add(person);
                // This sets the same list each time, so after the loop the household holds all
                // eight members.
                homePro.setPerson(personEntityArrayList);
            }
            arrayListHome.add(homePro);
        }
    }
}
