// Stand-in for the TTSDK material uploader (com.ss.bduploader.BDMaterialUploader): uploads an image or other
// material, with its title, description, tags and category, to the local upload service of BDUploadTask.
package com.ss.bduploader;

import com.alibaba.fastjson.JSONObject;

/**
 * describe writes the fields as Title, Description, Tags and Category; log, stage and notify go
 * straight to the listener, so it must be set first.
 */
public class BDMaterialUploader extends BDUploadTask {

    private String mFileType;
    private String mDescription;
    private String mTags;
    private String mTitle;
    private String mCategory;
    private BDMaterialUploaderListener mListener;

    public void setFileType(String fileType) {
        mFileType = fileType;
    }

    public void setDescription(String description) {
        mDescription = description;
    }

    public void setTags(String tags) {
        mTags = tags;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public void setCategory(String category) {
        mCategory = category;
    }

    public void setListener(BDMaterialUploaderListener listener) {
        mListener = listener;
    }

    @Override
    String fileType() {
        return mFileType;
    }

    @Override
    void describe(JSONObject info) {
        info.put("Title", mTitle);
        info.put("Description", mDescription);
        info.put("Tags", mTags);
        info.put("Category", mCategory);
    }

    @Override
    void log(int what, int code, String msg) {
        mListener.onLog(what, code, msg);
    }

    @Override
    void stage(int errorCode, long tryCount) {
        mListener.onUploadVideoStage(errorCode, tryCount);
    }

    @Override
    void notify(int what, long parameter, BDVideoInfo info) {
        mListener.onNotify(what, parameter, info);
    }
}
