// Stand-in for the NLE SDK's com.bytedance.ies.nle.editor_jni.NLEWatermarkParam (no registry serves it): an
// export's watermark (the editor sets none).
package com.bytedance.ies.nle.editor_jni;

public class NLEWatermarkParam {
}
