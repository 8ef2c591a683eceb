// Stand-in for the cut-same ("剪同款") SDK's service (ByteDance/Volcengine's, no registry serves it), the
// ICutSameService that HsDspKtUniModule asks ServiceManager for: initCutSame keeps the application, and the template
// screen's intent opens CutSameTemplateActivity. The SDK registers itself when it is on the class path; here
// register() does it (a run calls it: `call com.volcengine.cutsame.CutSameService.register`).
package com.volcengine.cutsame;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.bytedance.news.common.service.manager.ServiceManager;
import com.volcengine.ckbase.service.ICutSameService;

public class CutSameService implements ICutSameService {
    private Application application;

    public static void register() {
        ServiceManager.registerService(ICutSameService.class, CutSameService::new);
    }

    @Override
    public void initCutSame(Application application) {
        this.application = application;
    }

    /** null until initCutSame has run. */
    @Override
    public Intent getTemplateUIIntent(Context context) {
        return application == null ? null : new Intent(context, CutSameTemplateActivity.class);
    }
}
