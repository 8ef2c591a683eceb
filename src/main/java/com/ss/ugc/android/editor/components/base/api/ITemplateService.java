package com.ss.ugc.android.editor.components.base.api;

import androidx.fragment.app.FragmentActivity;

import com.ss.ugc.android.editor.base.controller.IDraftController;

/** Template production: its tool bar, its draft controller and its info page after an export. */
public interface ITemplateService {
    void initTemplate(FragmentActivity activity, int containerId);

    IDraftController getDraftController();

    void boostTemplateInfoFragment(FragmentActivity activity, int containerId, String draftId);

    String getTemplateId(FragmentActivity activity);
}
