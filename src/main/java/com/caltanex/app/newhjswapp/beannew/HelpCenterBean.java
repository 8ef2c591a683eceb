/*
 * Models one help-center section: a title, an int image value and its list of entry items. It can
 * also build a fixed sample set of three sections.
 */
package com.caltanex.app.newhjswapp.beannew;

import java.util.ArrayList;
import java.util.List;

/**
 * 帮助中心二级荔枝U
 */

public class HelpCenterBean {

    private String name;
    private int img;
    private List<HelpCenterItem> mHelpCenterItems;

    public HelpCenterBean( ) {
    }

    public HelpCenterBean(String name, int img, List<HelpCenterItem> mHelpCenterItems) {
        this.name = name;
        this.img = img;
        this.mHelpCenterItems = mHelpCenterItems;
    }

    /**
     * Builds a new list on every call from hard-coded titles and entries, ignoring this instance's
     * own fields; each section gets image value 0.
     */
    public List<HelpCenterBean> getHelpCenterData(){

        List<HelpCenterBean> mList = new ArrayList<>();

        //第一个
        String[] items = new String[]{"注册会员注册会员注册会员","帮助会员","会员买卖","哇塞太棒了"};
        HelpCenterBean mHelpCenterBean1 = new HelpCenterBean("搞事会员",0,setHelpCenterItemData(items));
        mList.add(mHelpCenterBean1);
        //第二个
        String[] items2 = new String[]{"很秀","继续秀","秀就完事"};
        HelpCenterBean mHelpCenterBean2 = new HelpCenterBean("秀爸你是真的秀我都不想说你了",0,setHelpCenterItemData(items2));
        mList.add(mHelpCenterBean2);
        //第三个
        String[] items3 = new String[]{"美丽传说","龙神传说","小救星","火影忍者","七龙珠龟派气功波"};
        HelpCenterBean mHelpCenterBean3 = new HelpCenterBean("哥是传说",0,setHelpCenterItemData(items3));
        mList.add(mHelpCenterBean3);

        return mList;
    }

    /**
     * Wraps each string in a HelpCenterItem with an empty url, keeping array order; an empty array
     * gives an empty list.
     */
    private List<HelpCenterItem> setHelpCenterItemData(String[] itemArr){

        List<HelpCenterItem> mHelpCenterItems = new ArrayList<>();
        for (String item : itemArr) {
            HelpCenterItem mHelpCenterItem = new HelpCenterItem(item,"");
            mHelpCenterItems.add(mHelpCenterItem);
        }

        return mHelpCenterItems;
    }

    public String getName() {
        return name == null ? "" : name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getImg() {
        return img;
    }

    public void setImg(int img) {
        this.img = img;
    }

    public List<HelpCenterItem> getHelpCenterItems() {
        // When the field is null, a fresh empty list is returned and not stored, so adding to it
        // does not change this bean; use setHelpCenterItems instead.
        return mHelpCenterItems == null ? new ArrayList<>() : mHelpCenterItems;
    }

    public void setHelpCenterItems(List<HelpCenterItem> mHelpCenterItems) {
        this.mHelpCenterItems = mHelpCenterItems;
    }
}
