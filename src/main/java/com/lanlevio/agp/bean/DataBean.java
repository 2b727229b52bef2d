/*
 * Mutable holder for one list entry, with a plain getter and setter for each field and no checks
 * or defaults beyond Java's. The fragments read title for search, type to pick a cover drawable
 * and _id to record reads and open the detail screen.
 */
package com.lanlevio.agp.bean;

import android.graphics.drawable.Drawable;

import java.util.List;

public class DataBean {

    /**
     * Must be non-null for any entry the fragments search, because filterByKeyword calls contains
     * on it.
     */
    private String title;
    private List<String> dataList;
    private long createTime;
    private int coverId;
    private String subject;
    private int posIndex;
    private String content;
    private String tips;
    /**
     * The fragments overwrite this from DataLoader.getTypeDrawable with the entry's type each time
     * the entry is added to a shown list.
     */
    private Drawable cover;
    private List<String> itemList;
    /**
     * Passed to ReadRecordStore.addRecord and sent as the dataId extra when the entry is clicked.
     */
    private String _id;
    private boolean selectState;
    private String type;
    private String packageName;
    private String correctStr;

    public String getContent() {
        return content;
    }

    public String getCorrectStr() {
        return correctStr;
    }

    public Drawable getCover() {
        return cover;
    }

    public int getCoverId() {
        return coverId;
    }

    public long getCreateTime() {
        return createTime;
    }

    /**
     * Returns the held list object itself, not a copy, so edits made through it change this bean.
     */
    public List<String> getDataList() {
        return dataList;
    }

    public List<String> getItemList() {
        return itemList;
    }

    public String getPackageName() {
        return packageName;
    }

    public int getPosIndex() {
        return posIndex;
    }

    public String getSubject() {
        return subject;
    }

    public String getTips() {
        return tips;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public String get_id() {
        return _id;
    }

    public boolean isSelectState() {
        return selectState;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCorrectStr(String correctStr) {
        this.correctStr = correctStr;
    }

    public void setCover(Drawable cover) {
        this.cover = cover;
    }

    public void setCoverId(int coverId) {
        this.coverId = coverId;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    /**
     * Keeps the caller's list reference, so later changes the caller makes to that list show here.
     */
    public void setDataList(List<String> dataList) {
        this.dataList = dataList;
    }

    public void setItemList(List<String> itemList) {
        this.itemList = itemList;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setPosIndex(int posIndex) {
        this.posIndex = posIndex;
    }

    public void setSelectState(boolean selectState) {
        this.selectState = selectState;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void set_id(String _id) {
        this._id = _id;
    }
}
