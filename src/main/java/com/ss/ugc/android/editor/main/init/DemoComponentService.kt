/*
 * Wires the editor's service interfaces to concrete implementations through ServiceManager. A
 * single method registers a lambda for each interface class that builds its implementation, so the
 * rest of the editor can look up the interface without knowing the class. The algorithm service
 * points at the demo settings in this same package, while the other services come from the
 * editor's component modules. Lookups through ServiceManager can get these implementations only
 * after the method has run.
 */
package com.ss.ugc.android.editor.main.init

import android.content.Context
import com.bytedance.news.common.service.manager.ServiceManager
import com.ss.ugc.android.editor.base.IComponentServiceProvider
import com.ss.ugc.android.editor.components.base.album.DefaultAlbumService
import com.ss.ugc.android.editor.components.base.api.IAlbumService
import com.ss.ugc.android.editor.components.base.api.IAlgorithmsService
import com.ss.ugc.android.editor.components.base.api.IConsoleBarService
import com.ss.ugc.android.editor.components.base.api.IFunctionBarService
import com.ss.ugc.android.editor.components.base.api.IPreviewService
import com.ss.ugc.android.editor.components.base.api.ITrackService
import com.ss.ugc.android.editor.components.base.api.IAudioEffectService
import com.ss.ugc.android.editor.components.base.api.IFullScreenPreviewService
import com.ss.ugc.android.editor.components.base.api.IGamePlayService
import com.ss.ugc.android.editor.components.base.api.IOnlineMusicService
import com.ss.ugc.android.editor.components.base.api.ISoundRecordService
import com.ss.ugc.android.editor.components.base.api.ISubtitleService
import com.ss.ugc.android.editor.components.base.api.ITTSService
import com.ss.ugc.android.editor.components.base.api.IVideoCoverService
import com.ss.ugc.android.editor.components.base.api.IVideoCropService
import com.ss.ugc.android.editor.components.base.api.IVideoMaskService
import com.ss.ugc.android.editor.components.cover.VideoCoverService
import com.ss.ugc.android.editor.components.mask.VideoMaskService
import com.ss.ugc.android.editor.components.videocrop.VideoCropService
import com.ss.ugc.android.editor.components.base.texteditor.ICKStyleTextEditor
import com.ss.ugc.android.editor.components.fullscreenpreview.DefaultFullScreenPreviewService
import com.ss.ugc.android.editor.components.localmusic.LocalAudioEffectService
import com.ss.ugc.android.editor.components.music.OnlineMusicService
import com.ss.ugc.android.editor.components.recognize.ITTSServiceImpl
import com.ss.ugc.android.editor.components.recorder.SoundRecordService
import com.ss.ugc.android.editor.components.texteditor.CKStyleTextEditor
import com.volcengine.ck.editor.gameplay.GamePlayServiceImpl
import com.volcengine.ck.editor.subtitle.SubtitleServiceImpl
import com.ss.ugc.android.editor.components.base.impl.ConsoleBarServiceImpl
import com.ss.ugc.android.editor.components.base.impl.FunctionBarServiceImpl
import com.ss.ugc.android.editor.components.base.impl.PreviewServiceImpl
import com.ss.ugc.android.editor.components.base.impl.TrackServiceImpl

class DemoComponentService(val context: Context) : IComponentServiceProvider {

    /**
     * Registers seventeen interfaces, one call each. Every lambda creates a new object, and when
     * or how often it runs is left to ServiceManager.
     */
    override fun registerComponentService() {
        // Algorithm settings come from DemoAlgorithmsService, so model folder lookups follow its
        // key-to-path rules.
        ServiceManager.registerService(IAlgorithmsService::class.java) {
            DemoAlgorithmsService()
        }
        // the editor screen's parts
        ServiceManager.registerService(IPreviewService::class.java) { PreviewServiceImpl() }
        ServiceManager.registerService(IConsoleBarService::class.java) { ConsoleBarServiceImpl() }
        ServiceManager.registerService(ITrackService::class.java) { TrackServiceImpl() }
        ServiceManager.registerService(IFunctionBarService::class.java) { FunctionBarServiceImpl() }
        // Media picking and full-screen preview use the Default-prefixed implementations from the
        // components module.
        ServiceManager.registerService(IAlbumService::class.java) { DefaultAlbumService() }
        ServiceManager.registerService(IFullScreenPreviewService::class.java) { DefaultFullScreenPreviewService() }
        ServiceManager.registerService(ICKStyleTextEditor::class.java) { CKStyleTextEditor() }
        // Audio-related services follow: online music, local audio effects, sound recording and
        // ITTSService.
        ServiceManager.registerService(IOnlineMusicService::class.java) { OnlineMusicService() }
        ServiceManager.registerService(IAudioEffectService::class.java) { LocalAudioEffectService() }
        ServiceManager.registerService(ISoundRecordService::class.java) { SoundRecordService() }
        ServiceManager.registerService(ITTSService::class.java) { ITTSServiceImpl() }
        // Subtitle and game-play implementations come from the com.volcengine.ck.editor packages
        // rather than the com.ss.ugc components.
        ServiceManager.registerService(ISubtitleService::class.java) { SubtitleServiceImpl() }
        ServiceManager.registerService(IGamePlayService::class.java) { GamePlayServiceImpl() }
        // Cover, crop and mask tools close the list; to swap an implementation, change only its
        // lambda here.
        ServiceManager.registerService(IVideoCoverService::class.java) { VideoCoverService() }
        ServiceManager.registerService(IVideoCropService::class.java) { VideoCropService() }
        ServiceManager.registerService(IVideoMaskService::class.java) { VideoMaskService() }
    }
}
