/*
 * Builds outgoing messages of each kind, sends, stores, deletes, recalls and edits them, loads
 * pages of messages from the local database with an optional server top-up, and passes events on
 * to registered listeners. Every create method wraps a Message from Message.Builder in a
 * BIMMessage and sends nothing. sendMessage and addMessageInner first look up the conversation by
 * id, attach it to the message, and then hand the message to MessageModel. Query methods run their
 * database read in a Task.execute runnable and report through its ITaskCallback. The Application
 * stored by init is read by the image, video and rotation code, so init has to run before those
 * create calls.
 */
package com.bytedance.im.core.service;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Pair;

import com.bytedance.im.core.api.BIMClient;
import com.bytedance.im.core.api.enums.BIMErrorCode;
import com.bytedance.im.core.api.enums.BIMMessageType;
import com.bytedance.im.core.api.enums.BIMPullDirection;
import com.bytedance.im.core.api.interfaces.BIMMessageListener;
import com.bytedance.im.core.api.interfaces.BIMP2PMessageListener;
import com.bytedance.im.core.api.interfaces.BIMResultCallback;
import com.bytedance.im.core.api.interfaces.BIMSendCallback;
import com.bytedance.im.core.api.interfaces.BIMSimpleCallback;
import com.bytedance.im.core.api.model.BIMConversation;
import com.bytedance.im.core.api.model.BIMGetMessageByTypeOption;
import com.bytedance.im.core.api.model.BIMGetMessageOption;
import com.bytedance.im.core.api.model.BIMMessage;
import com.bytedance.im.core.api.model.BIMMessageListResult;
import com.bytedance.im.core.api.model.BIMMessageReadReceipt;
import com.bytedance.im.core.api.model.BIMReadReceipt;
import com.bytedance.im.core.client.callback.IRequestListener;
import com.bytedance.im.core.internal.CloudConfig;
import com.bytedance.im.core.internal.db.IMMsgDao;
import com.bytedance.im.core.internal.link.handler.IMHandlerCenter;
import com.bytedance.im.core.internal.link.handler.ModifyMessageHandler;
import com.bytedance.im.core.internal.link.handler.P2PSendHandler;
import com.bytedance.im.core.internal.task.ITaskCallback;
import com.bytedance.im.core.internal.task.ITaskRunnable;
import com.bytedance.im.core.internal.task.Task;
import com.bytedance.im.core.internal.utils.IMLog;
import com.bytedance.im.core.metric.IMMonitor;
import com.bytedance.im.core.model.BIMAttachment;
import com.bytedance.im.core.model.IMError;
import com.bytedance.im.core.model.Message;
import com.bytedance.im.core.model.MessageModel;
import com.bytedance.im.core.model.ModifyMsgPropertyMsg;
import com.bytedance.im.core.model.inner.msg.BIMCustomElement;
import com.bytedance.im.core.model.inner.msg.BIMPoiElement;
import com.bytedance.im.core.model.inner.msg.BIMSystemElement;
import com.bytedance.im.core.model.inner.msg.BIMTextElement;
import com.bytedance.im.core.model.inner.msg.CoverInfo;
import com.bytedance.im.core.model.inner.msg.convert.ContentGsonUtils;
import com.bytedance.im.core.multimedia.Util;
import com.bytedance.im.core.proto.MessageStatus;
import com.bytedance.im.core.proto.MessageType;
import com.bytedance.im.core.proto.ReferenceInfo;
import com.bytedance.im.core.repair.RepairManager;
import com.bytedance.im.core.service.model.LoadOlderMessageResult;
import com.bytedance.im.core.utils.BIMUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

/**
 * InnerService supplies the lifecycle hooks near the end of the class; of those, only init and
 * onLogout do any work here.
 */
public class BIMMessageService implements InnerService {

    private static final String TAG = "BIMMessageService";
    /**
     * Listeners for general message events. Being copy-on-write, every call* loop walks a
     * snapshot, so a listener that adds or removes listeners inside its callback does not change
     * the loop in progress; the change only applies to later dispatches.
     */
    private List<BIMMessageListener> messageListeners = new CopyOnWriteArrayList<>();
    /**
     * P2P listeners are kept apart from the general list and are fed only by callReceiveP2PMessage
     * and callSendP2PMessage; onLogout does not clear this list.
     */
    private List<BIMP2PMessageListener> messageP2PListeners = new CopyOnWriteArrayList<>();

    // 全局唯一上下文
    private Application application;

    /**
     * 添加消息回调
     *
     * @param listener
     */
    public void addMessageListener(BIMMessageListener listener) {
        // Duplicates are not filtered, so a listener added twice is called twice per event; a null
        // entry is accepted but skipped at dispatch.
        messageListeners.add(listener);
    }

    /**
     * 删除消息回调
     *
     * @param listener
     */
    public void removeMessageListener(BIMMessageListener listener) {
        // List remove drops only the first equal entry, so a listener added twice is still
        // registered once after a single removal.
        messageListeners.remove(listener);
    }

    /**
     * 添加p2p消息回调
     *
     * @param listener
     */
    public void addP2PMessageListener(BIMP2PMessageListener listener) {
        messageP2PListeners.add(listener);
    }

    /**
     * 删除p2p消息回调
     *
     * @param listener
     */
    public void removeP2PMessageListener(BIMP2PMessageListener listener) {
        messageP2PListeners.remove(listener);
    }

    /**
     * 创建文本消息
     *
     * @param text 文本
     * @return
     */
    public BIMMessage createTextMessage(String text) {
        // The text goes into a BIMTextElement that is serialized to JSON as the message content;
        // modifyMessage rebuilds text content the same way, so edited and original text share one
        // format.
        BIMTextElement textElement = new BIMTextElement();
        textElement.setText(text);

        Message message = new Message.Builder()
                .msgType(MessageType.MESSAGE_TYPE_TEXT.getValue())
                .content(ContentGsonUtils.toJson(textElement))
                .build();
        return new BIMMessage(message);
    }

    /**
     * 创建自定义消息
     *
     * @param bytes
     * @return
     */
    public BIMMessage createCustomMessage(byte[] bytes) {
        return new BIMMessage(null);
    }

    /**
     * 创建自定义消息
     *
     * @param content
     * @return
     */
    public BIMMessage createCustomMessage(String content) {
        // Null or empty content returns null instead of a message, so callers must check the
        // result before sending. The string is stored as the content exactly as given, with no
        // JSON wrapping.
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        Message message = new Message.Builder()
                .msgType(MessageType.MESSAGE_TYPE_CUSTOM.getValue())
                .content(content)
                .build();
        return new BIMMessage(message);
    }

    /**
     * 创建@消息
     *
     * @param text 文本
     * @param uids @用户列表
     * @return
     */
    public BIMMessage createAtMessage(String text, List<Long> uids) {
        // Without at least one uid no message is built and null is returned. Callers who want
        // plain text without mentions use createTextMessage instead.
        if (uids == null || uids.isEmpty()) {
            return null;
        }
        BIMMessage message = createTextMessage(text);
        StringBuffer atList = new StringBuffer();
        if (uids != null && !uids.isEmpty()) {
            for (Long uid : uids) {
                // Each uid is followed by a comma and the final comma is cut off by the substring
                // below. For example, [101, 202] gives "101,202", which is stored in the message
                // ext under "s:mentioned_users".
                atList.append(uid).append(",");
            }
            String atListStr = atList.substring(0, atList.length() - 1);
            message.getMessage().getExt().put("s:mentioned_users", atListStr);
        }
        return message;
    }

    /**
     * 创建文本消息
     *
     * @param text 文本
     * @param refMessage 被引用消息
     * @param uids @用户列表
     * @return
     */
    public BIMMessage createTextMessage(String text, BIMMessage refMessage, List<Long> uids, String hint) {
        // Content is built exactly as in the one-argument overload. The quote and mention parts
        // below are each optional and are applied independently of each other.
        BIMTextElement textElement = new BIMTextElement();
        textElement.setText(text);

        Message message = new Message.Builder()
                .msgType(MessageType.MESSAGE_TYPE_TEXT.getValue())
                .content(ContentGsonUtils.toJson(textElement))
                .build();
        // When quoting, the referenced message's content is written into its extra map under
        // "s:ref_content". That map goes into ReferenceInfo with the quoted type, its server id,
        // the caller's hint and a status of AVAILABLE. A referenced message with no extras gets a
        // new map.
        if (refMessage != null) {
            String refMsgContent = refMessage.getContentData();
            Map<String, String> refExt = refMessage.getExtra();
            if (refExt == null) {
                refExt = new HashMap();
            }
            refExt.put("s:ref_content", refMsgContent);
            message.setRefMsg(new ReferenceInfo.Builder()
                    .hint(hint)
                    .ext(refExt)
                    .ref_message_type((long) refMessage.getMsgType().getValue())
                    .referenced_message_id(refMessage.getServerMsgId())
                    .referenced_message_status(MessageStatus.AVAILABLE)
                    .build());
        }

        // Mentions use the same comma-joined format as createAtMessage. Here, though, a null or
        // empty list just means no mentions instead of a null result.
        if (uids != null && !uids.isEmpty()) {
            StringBuffer atList = new StringBuffer();
            if (uids != null && !uids.isEmpty()) {
                for (Long uid : uids) {
                    atList.append(uid).append(",");
                }
                String atListStr = atList.substring(0, atList.length() - 1);
                message.getExt().put("s:mentioned_users", atListStr);
            }
        }
        return new BIMMessage(message);
    }

    /**
     * 创建位置消息
     *
     * @param title 位置标题
     * @param longitude 经度
     * @param latitude 纬度
     * @return
     */
    public BIMMessage createLocationMessage(String title, double longitude, double latitude) {
        // Coordinates are stored as decimal strings, so latitude 39.9 becomes "39.9". They sit
        // beside the caller's title, a fixed hint and a fixed 100 by 100 cover descriptor.
        CoverInfo coverInfo = new CoverInfo("thumbnail_android", 100, 100);
        BIMPoiElement poiElement = new BIMPoiElement();
        poiElement.setLatitude(String.valueOf(latitude));
        poiElement.setLongitude(String.valueOf(longitude));
        poiElement.setPosition(title);
        poiElement.setMsgHint("位置");
        poiElement.setCoverInfo(coverInfo);

        Message message = new Message.Builder()
                .msgType(MessageType.MESSAGE_TYPE_LOCATION.getValue())
                .content(ContentGsonUtils.toJson(poiElement))
                .build();
        return new BIMMessage(message);
    }

    /**
     * 创建群成员添加消息
     * @param uids 被添加的用户id列表
     * @return
     */
    public BIMMessage createGroupAddMemberMessage(List<Long> uids) {
        // The add, remove and modify member notices all produce MESSAGE_TYPE_SYSTEM messages; they
        // differ only in which participant list the BIMSystemElement carries.
        BIMSystemElement systemElement = new BIMSystemElement();
        systemElement.setAddedParticipant(uids);

        Message message = new Message.Builder()
                .msgType(MessageType.MESSAGE_TYPE_SYSTEM.getValue())
                .content(ContentGsonUtils.toJson(systemElement))
                .build();
        return new BIMMessage(message);
    }

    /**
     * 创建群成员删除消息
     * @param uids 被删除的用户id列表
     * @return
     */
    public BIMMessage createGroupRemoveMemberMessage(List<Long> uids) {
        BIMSystemElement systemElement = new BIMSystemElement();
        systemElement.setRemovedParticipant(uids);

        Message message = new Message.Builder()
                .msgType(MessageType.MESSAGE_TYPE_SYSTEM.getValue())
                .content(ContentGsonUtils.toJson(systemElement))
                .build();
        return new BIMMessage(message);
    }

    /**
     * 创建群成员修改消息
     * @param text 文本提示
     * @param uids 被修改的成员uid列表
     * @return
     */
    public BIMMessage createGroupMemberModifyMessage(String text, List<Long> uids) {
        BIMSystemElement systemElement = new BIMSystemElement();
        // Unlike the add and remove variants, this notice also carries text supplied by the
        // caller.
        systemElement.setText(text);
        systemElement.setModifiedParticipant(uids);

        Message message = new Message.Builder()
                .msgType(MessageType.MESSAGE_TYPE_SYSTEM.getValue())
                .content(ContentGsonUtils.toJson(systemElement))
                .build();
        return new BIMMessage(message);
    }

    /**
     * 创建转发消息
     *
     * @param message 已发送/已接收的消息
     * @return
     */
    public BIMMessage createForwardMessage(BIMMessage message) {
        // Only the type and the serialized content are passed to the builder. The source's ext,
        // attachments and reference info are not passed, so its mentions and quote data do not
        // travel with the forward.
        Message msgData = new Message.Builder()
                .msgType(message.getMsgType().getValue())
                .content(message.getContentData())
                .build();
        return new BIMMessage(msgData);
    }

    /**
     * 创建图片消息
     *
     * @param imagePath
     * @param imageUri
     * @return 构造失败返回null
     */
    public BIMMessage createImageMessage(String imagePath, Uri imageUri) {
        // At least one of path or uri is required. When both are given, the dimensions come from
        // the uri and the byte size comes from the path.
        if (TextUtils.isEmpty(imagePath) && imageUri == null) {
            return null;
        }

        // 200 by 200 is the fallback original size. crop and thumb are the fixed sides of the
        // thumbnail and the preview in density-independent units, before they are multiplied by
        // screen density below.
        long imageSize = 0;
        float imageWidth = 200;
        float imageHeight = 200;
        final float crop = 100;
        final float thumb = 300;
        if (imageUri != null) {
            try {
                // The uri branch decodes the whole bitmap only to read its size and recycles it at
                // once. An IOException ends the call with null.
                Bitmap image = MediaStore.Images.Media.getBitmap(application.getContentResolver(), imageUri);
                imageWidth = image.getWidth();
                imageHeight = image.getHeight();
                image.recycle();
                IMLog.i(TAG, "createImageMessage image: " + image + " imageWidth: " + imageWidth + " imageHeight:" + imageHeight);
            } catch (IOException e) {
                e.printStackTrace();
                IMLog.i(TAG, "createImageMessage IOException: " + e);
                return null;
            }
        } else if (!TextUtils.isEmpty(imagePath)) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // inJustDecodeBounds makes decodeFile read only the image header, filling outWidth and
            // outHeight without allocating pixels. If decoding fails, both stay -1 and the
            // positive-size check below skips the aspect scaling. A missing file returns null.
            options.inJustDecodeBounds = true;
            File file = new File(imagePath);
            if (!file.exists()) {
                return null;
            }
            imageSize = file.length();
            BitmapFactory.decodeFile(file.getAbsolutePath(), options);
            imageWidth = options.outWidth;
            imageHeight = options.outHeight;
        }

        // This runs after both branches, so an image read from a uri still gets its byte length
        // when a path is also supplied. With only a uri the length stays 0, and isFileSizeValid
        // rejects zero-length attachments.
        if (!TextUtils.isEmpty(imagePath)) {
            File file = new File(imagePath);
            if (file.exists()) {
                imageSize = file.length();
            }
        }

        // Density is read from BIMClient's app context rather than the stored application.
        float density = BIMClient.getInstance().getAppContext().getResources().getDisplayMetrics().density;

        float thumbWidth = crop * density;
        float previewWidth = thumb * density;
        float thumbHeight = thumbWidth;
        float previewHeight = previewWidth;
        if (imageWidth > 0 && imageHeight > 0) {
            // The other side is the fixed side times the width-to-height ratio. Example: a 400x200
            // image at density 2 gives thumbWidth 200 and thumbHeight 400*200/200 = 400; it gives
            // previewWidth 600 and previewHeight 400*600/200 = 1200, before the swap below.
            thumbHeight = (imageWidth * thumbWidth) / imageHeight;
            previewHeight = (imageWidth * previewWidth) / imageHeight;
        }
        int rotateDegree = BIMUtils.getRotateDegree(application, imageUri, imagePath);
        // 旋转时交换原图宽高，否则交换缩略图与预览图的宽高
        if (rotateDegree == 90 || rotateDegree == 270) {
            float tmp = imageWidth;
            imageWidth = imageHeight;
            imageHeight = tmp;
        } else {
            float tmp = previewWidth;
            previewWidth = previewHeight;
            previewHeight = tmp;
            tmp = thumbWidth;
            thumbWidth = thumbHeight;
            thumbHeight = tmp;
        }
        IMLog.i(TAG, "degree:" + rotateDegree + " " + "original {" + imageWidth + "," + imageHeight + "} " + "thumb {" + thumbWidth + "," + thumbHeight + "} " + "preview {" + previewWidth + "," + previewHeight + "}");

        Message message = new Message.Builder()
                .msgType(MessageType.MESSAGE_TYPE_IMAGE.getValue())
                .build();
        // The type and mime are fixed to jpg and image/jpeg here. The ext map stores each size as
        // a truncated int string, so 199.7 becomes "199".
        BIMAttachment attachment = new BIMAttachment();
        attachment.setType("jpg");
        attachment.setLength(imageSize);
        attachment.setLocalPath(imagePath);
        // The attachment is tied to its message through the uuid set by the builder, which is why
        // the Message is built before the attachment.
        attachment.setMsgUuid(message.getUuid());
        attachment.setMimeType("image/jpeg");
        attachment.setHash(Util.fileToMD5(imagePath));
        attachment.setDisplayType("media");
        Map<String, String> attachExt = new HashMap<>();
        attachExt.put("s:file_ext_key_type", "file_ext_value_type_image");
        attachExt.put("s:file_ext_key_thumb_width", String.valueOf((int) thumbWidth));
        attachExt.put("s:file_ext_key_thumb_height", String.valueOf((int) thumbHeight));
        attachExt.put("s:file_ext_key_preview_width", String.valueOf((int) previewWidth));
        attachExt.put("s:file_ext_key_preview_height", String.valueOf((int) previewHeight));
        attachExt.put("s:file_ext_key_origin_width", String.valueOf((int) imageWidth));
        attachExt.put("s:file_ext_key_origin_height", String.valueOf((int) imageHeight));
        attachExt.put("s:file_ext_key_img_suffix", "");
        attachment.setExt(attachExt);
        attachment.setNeedEncrypt(false);
        // Both the local path and the upload uri are kept on the attachment, and either may be
        // null depending on which input the caller gave.
        attachment.setUploadUri(imageUri);
        message.setAttachments(Collections.singletonList(attachment));

        return new BIMMessage(message);
    }

    /**
     * 创建音频消息，mp3
     *
     * @param audioFilePath
     * @param audioUri
     * @return
     */
    public BIMMessage createAudioMessage(String audioFilePath, Uri audioUri) {
        // Unlike images and video, audio needs an existing local file; a uri alone is not enough,
        // and a missing file yields null.
        if (TextUtils.isEmpty(audioFilePath)) {
            return null;
        }

        File file = new File(audioFilePath);
        if (!file.exists()) {
            return null;
        }

        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        mmr.setDataSource(audioFilePath);
        String durationStr = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        // The retriever is released right after reading the one key it is needed for;
        // releaseRetriever swallows any release error.
        releaseRetriever(mmr);
        // METADATA_KEY_DURATION is in milliseconds, and integer division gives whole seconds, so
        // "2500" becomes 2. Missing duration metadata gives 0.
        long duration = durationStr != null ? Long.valueOf(durationStr) / 1000 : 0;

        Message message = new Message.Builder()
                .msgType(MessageType.MESSAGE_TYPE_AUDIO.getValue())
                .build();
        BIMAttachment attachment = new BIMAttachment();
        attachment.setType("mp3");
        attachment.setLength(file.length());
        attachment.setLocalPath(audioFilePath);
        attachment.setMsgUuid(message.getUuid());
        attachment.setMimeType("audio/*");
        attachment.setHash(Util.fileToMD5(audioFilePath));
        attachment.setDisplayType("media");
        attachment.setUploadUri(audioUri);

        // The file extension replaces the default "mp3" type, so voice.m4a gives "m4a"; a name
        // with no extension keeps "mp3".
        String type = getFileType(file);
        if (!TextUtils.isEmpty(type)) {
            attachment.setType(type);
        }
        Map<String, String> attachExt = new HashMap<>();
        attachExt.put("s:file_ext_key_need_encrypt", "0");
        attachExt.put("s:file_ext_key_type", "file_ext_value_type_audio");
        attachExt.put("s:file_ext_key_audio_duration", String.valueOf(duration));
        attachment.setExt(attachExt);
        message.setAttachments(Collections.singletonList(attachment));

        return new BIMMessage(message);
    }

    /**
     * 创建视频消息，mp4
     *
     * @param videoFilePath
     * @param videoUri
     * @return
     */
    public BIMMessage createVideoMessage(String videoFilePath, Uri videoUri) {
        if (TextUtils.isEmpty(videoFilePath) && videoUri == null) {
            return null;
        }
        long length = 0;
        // A path takes priority over the uri. Length is read only from a path, so a video given
        // only by uri is recorded with length 0.
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        if (!TextUtils.isEmpty(videoFilePath)) {
            File videoFile = new File(videoFilePath);
            length = videoFile.length();
            mmr.setDataSource(videoFilePath);
        } else if (videoUri != null) {
            mmr.setDataSource(application, videoUri);
        }
        // Width and height are kept as the retriever's strings and stored in the ext map as they
        // are, null included when the metadata lacks them.
        String videoWidth = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
        String videoHeight = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
        releaseRetriever(mmr);

        Message message = new Message.Builder()
                .msgType(MessageType.MESSAGE_TYPE_VIDEO.getValue())
                .build();
        BIMAttachment bimAttachment = new BIMAttachment();
        bimAttachment.setMsgUuid(message.getUuid());
        bimAttachment.setType("mp4");
        bimAttachment.setIndex(0);
        bimAttachment.setLength(length);
        bimAttachment.setLocalPath(videoFilePath);
        bimAttachment.setMsgUuid(message.getUuid());
        bimAttachment.setMimeType("video/mp4");
        bimAttachment.setHash(Util.fileToMD5(videoFilePath));
        bimAttachment.setDisplayType("media");
        // The extension replaces "mp4" the same way as for audio. A video given only by uri gets
        // "" here, so its type stays "mp4".
        String type = TextUtils.isEmpty(videoFilePath) ? "" : getFileType(new File(videoFilePath));
        if (!TextUtils.isEmpty(type)) {
            bimAttachment.setType(type);
        }
        Map<String, String> attachExt = new HashMap<>();
        attachExt.put("s:file_ext_key_need_encrypt", "0");
        attachExt.put("s:file_ext_key_type", "file_ext_value_type_video");
        // The cover url entry holds the local video path itself, not a separate image.
        attachExt.put("s:file_ext_key_video_cover_url", videoFilePath);
        attachExt.put("s:file_ext_key_video_width", videoWidth);
        attachExt.put("s:file_ext_key_video_height", videoHeight);
        bimAttachment.setExt(attachExt);
        message.setAttachments(Collections.singletonList(bimAttachment));

        return new BIMMessage(message);
    }

    /**
     * 创建文件消息
     *
     * @param uri
     * @return
     */
    public BIMMessage createFileMessage(Uri uri, String localPath, String fileName, long fileSize) {
        // Only the uri is required. localPath, fileName and fileSize are recorded as given, and no
        // file check is made here.
        if (uri == null) {
            return null;
        }

        Message message = new Message.Builder()
                .msgType(MessageType.MESSAGE_TYPE_FILE.getValue())
                .build();
        BIMAttachment attachment = new BIMAttachment();
        attachment.setLength(fileSize);
        attachment.setMsgUuid(message.getUuid());
        attachment.setDisplayType("media");
        attachment.setLocalPath(localPath);
        // The type is the text after the last dot, so "report.final.pdf" gives "pdf". A name with
        // no dot, or whose only dot is its first character as in ".profile", leaves the type
        // unset.
        if (fileName != null && fileName.lastIndexOf(".") > 0) {
            attachment.setType(fileName.substring(fileName.lastIndexOf(".") + 1));
        }
        attachment.setMimeType("mime");
        attachment.setUploadUri(uri);
        IMLog.e("FileMsg", "uri length " + fileSize + " fileName " + localPath + " type " + attachment.getType()
            + " mimeType " + attachment.getMimeType() + " hash " + attachment.getHash());
        Map<String, String> attachExt = new HashMap<>();
        attachExt.put("s:file_ext_key_need_encrypt", "0");
        attachExt.put("s:file_ext_key_type", "file_ext_value_type_file");
        attachExt.put("s:file_ext_key_file_name", fileName);
        attachment.setExt(attachExt);
        message.setAttachments(Collections.singletonList(attachment));

        return new BIMMessage(message);
    }

    /**
     * 发送消息
     *
     * @param message
     * @param conversationId
     * @param callback
     */
    public void sendMessage(BIMMessage message, String conversationId, BIMSendCallback callback) {
        // A null message or empty conversation id fails at once with BIM_PARAMETER_ERROR, handing
        // back the message even when it is null.
        if (message == null || TextUtils.isEmpty(conversationId)) {
            if (callback != null) {
                callback.onError(message, BIMErrorCode.BIM_PARAMETER_ERROR);
            }
            return;
        }

        // The conversation is looked up first because buildConversation must attach it before
        // MessageModel sends. A lookup failure is reported through onError with the message that
        // was not sent.
        BIMClient.getInstance().getServiceManager().getService(BIMConversationService.class).getConversation(conversationId, new BIMResultCallback<BIMConversation>() {
            @Override
            public void onSuccess(BIMConversation result) {
                message.buildConversation(result);
                MessageModel.sendMessage(message.getMessage(), new BIMSendCallback() {
                    @Override
                    public void onSaved(BIMMessage message) {
                        // At onSaved the general listeners hear onSendMessage before the caller's
                        // own onSaved runs.
                        callSendMessage(message.getMessage());
                        if (callback != null) {
                            callback.onSaved(message);
                        }
                    }

                    @Override
                    public void onSuccess(BIMMessage message) {
                        // Both success and error tell listeners through onUpdateMessage first and
                        // the caller second. The message used here is the one MessageModel passes
                        // in, which shadows the outer parameter.
                        List<Message> updateMsgList = new ArrayList<>();
                        updateMsgList.add(message.getMessage());
                        callUpdateMessage(updateMsgList);
                        if (callback != null) {
                            callback.onSuccess(message);
                        }
                    }

                    @Override
                    public void onError(BIMMessage message, BIMErrorCode code) {
                        List<Message> updateMsgList = new ArrayList<>();
                        updateMsgList.add(message.getMessage());
                        callUpdateMessage(updateMsgList);
                        if (callback != null) {
                            callback.onError(message, code);
                        }
                    }

                    // Progress events end here, so the caller's onProgress is never called for
                    // this send.
                    @Override
                    public void onProgress(BIMMessage message, int progress) {

                    }
                });
            }

            @Override
            public void onFailed(BIMErrorCode code) {
                if (callback != null) {
                    callback.onError(message, code);
                }
            }
        });

    }

    public void deleteMessage(List<BIMMessage> messages, BIMSendCallback callback) {

    }

    /**
     * 添加消息到本地消息库
     *
     * @param message
     * @param conversationId
     * @param callback
     */
    public void addMessage(BIMMessage message, String conversationId, BIMResultCallback<BIMMessage> callback) {
        // Unwraps the pair so the caller gets only the stored message. The callback is called
        // without a null check, so it must be non-null.
        addMessageInner(message, conversationId, new BIMResultCallback<Pair<BIMConversation, BIMMessage>>() {
            @Override
            public void onSuccess(Pair<BIMConversation, BIMMessage> result) {
                callback.onSuccess(result.second);
            }

            @Override
            public void onFailed(BIMErrorCode code) {
                callback.onFailed(code);
            }
        });
    }

    /**
     * 添加消息到本地消息库
     *
     * @param message
     * @param conversationId
     * @param callback
     */
    public void addMessageInner(BIMMessage message, String conversationId, BIMResultCallback<Pair<BIMConversation, BIMMessage>> callback) {
        // Same conversation lookup as sendMessage; the pair returns the conversation that was used
        // together with the stored message. Any MessageModel failure is reduced to BIM UNKNOWN.
        BIMClient.getInstance().getServiceManager().getService(BIMConversationService.class).getConversation(conversationId, new BIMResultCallback<BIMConversation>() {
            @Override
            public void onSuccess(BIMConversation result) {
                BIMConversation targetConversation = result;
                message.buildConversation(targetConversation);
                MessageModel.addMessage(message.getMessage(), new IRequestListener<Message>() {
                    @Override
                    public void onSuccess(Message msg) {
                        callback.onSuccess(new Pair<>(targetConversation, new BIMMessage(msg)));
                    }

                    @Override
                    public void onFailure(IMError error) {
                        callback.onFailed(BIMErrorCode.UNKNOWN);
                    }
                });
            }

            @Override
            public void onFailed(BIMErrorCode code) {
                callback.onFailed(code);
            }
        });
    }

    /**
     * 删除消息
     *
     * @param message
     * @param callback
     */
    public void deleteMessage(BIMMessage message, BIMResultCallback<BIMMessage> callback) {
        deleteMessageInner(message, false, callback);
    }

    /**
     * 删除消息(只删除本地数据库)
     *
     * @param message
     * @param callback
     */
    public void deleteMessageLocal(BIMMessage message, BIMResultCallback<BIMMessage> callback) {
        deleteMessageInner(message, true, callback);
    }

    /**
     * Both public delete methods end here; localOnly true limits the delete to the local database.
     * Every failure maps to UNKNOWN, and the callback must be non-null because it is called
     * without a check.
     */
    private void deleteMessageInner(BIMMessage message, boolean localOnly, BIMResultCallback<BIMMessage> callback) {
        MessageModel.deleteMessage(message.getMessage(), localOnly, new IRequestListener<Message>() {
            @Override
            public void onSuccess(Message msg) {
                callback.onSuccess(new BIMMessage(msg));
            }

            @Override
            public void onFailure(IMError error) {
                callback.onFailed(BIMErrorCode.UNKNOWN);
            }
        });
    }

    /**
     * 撤回消息
     *
     * @param message
     * @param callback
     */
    public void recallMessage(BIMMessage message, BIMResultCallback<BIMMessage> callback) {
        if (message == null) {
            if (callback != null) {
                callback.onFailed(BIMErrorCode.BIM_PARAMETER_ERROR);
            }
            return;
        }
        MessageModel.recallMessage(message.getMessage(), new IRequestListener<Message>() {
            @Override
            public void onSuccess(Message msg) {
                if (callback != null) {
                    callback.onSuccess(new BIMMessage(msg));
                }
            }

            @Override
            public void onFailure(IMError error) {
                if (callback != null) {
                    // The IMError code is translated through getServerCommonErrorCode, whereas the
                    // delete path always reports UNKNOWN.
                    callback.onFailed(BIMErrorCode.getServerCommonErrorCode(error.getCode()));
                }
            }
        });
    }

    /**
     * 更新消息自定义属性
     *
     * @param msg
     * @param callback
     */
    public void modifyMessageProperty(ModifyMsgPropertyMsg msg, BIMSimpleCallback callback) {
        // A null or invalid() request is logged and rejected with BIM_PARAMETER_ERROR before any
        // network call.
        if (msg == null || msg.invalid()) {
            IMLog.w(TAG, "modifyMessageProperty error: " + msg);
            if (callback != null) {
                callback.onFailed(BIMErrorCode.BIM_PARAMETER_ERROR);
            }
            return;
        }
        IMHandlerCenter.inst().modifyMsgProperty(msg, new IRequestListener<ModifyMsgPropertyMsg>() {
            @Override
            public void onSuccess(ModifyMsgPropertyMsg entity) {
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onFailure(IMError error) {
                IMLog.w(TAG, "modifyMessageProperty error log: " + error);
                if (callback != null) {
                    callback.onFailed(BIMErrorCode.getServerCommonErrorCode(error.getCode()));
                }
            }
        });
    }

    /**
     * Only custom and text messages can be edited; other types fail with BIM_PARAMETER_ERROR
     * before any request is made. The message is used for logging first, so it must be non-null,
     * and the callback must be non-null on the rejected-type path.
     */
    public void modifyMessage(BIMMessage message, BIMResultCallback<BIMMessage> callback) {
        IMLog.i(TAG, "modifyMessage " + "uuid:" + message.getUUId() + " serverId:" + message.getServerMsgId());
        String newContent = "";
        // Custom messages send their raw data string as the new content, while text messages
        // re-serialize the element to JSON; each matches how its create method built the content.
        if (message.getMsgType() == BIMMessageType.BIM_MESSAGE_TYPE_CUSTOM) {
            BIMCustomElement customElement = (BIMCustomElement)message.getElement();
            newContent = customElement.getData();
            IMLog.i(TAG, "modifyMessage " + "custom msg uuid:" + message.getUUId() + " serverId:" + message.getServerMsgId() + " newContent: " + newContent);
        } else if (message.getMsgType() == BIMMessageType.BIM_MESSAGE_TYPE_TEXT) {
            BIMTextElement textElement = (BIMTextElement)message.getElement();
            newContent = ContentGsonUtils.toJson(textElement);
        } else {
            callback.onFailed(BIMErrorCode.BIM_PARAMETER_ERROR);
            return;
        }
        // The handler receives the uuid, the new content and the message's current extra map in
        // one call; its result is mapped the same way recallMessage maps its result.
        new ModifyMessageHandler(new IRequestListener<Message>() {
            @Override
            public void onSuccess(Message msg) {
                if (callback != null) {
                    callback.onSuccess(new BIMMessage(msg));
                }
            }

            @Override
            public void onFailure(IMError error) {
                if (callback != null) {
                    callback.onFailed(BIMErrorCode.getServerCommonErrorCode(error.getCode()));
                }
            }
        }).modifyMessageContent(message.getUuid(), newContent, message.getExtra());
    }

    /**
     * 获取本地历史消息
     *
     * @param conversationId
     * @param option
     * @param minIndex
     * @param callback
     */
    public void getHistoryMessageList(String conversationId, BIMGetMessageOption option, long minIndex, BIMResultCallback<BIMMessageListResult> callback) {
        IMLog.i(TAG, "getHistoryMessageList() conversationId: " + conversationId + " option: " + option);
        // A null callback ends the call before any query, so later null checks in this method
        // never see null.
        if (callback == null) {
            IMLog.i(TAG, "getHistoryMessageList() callback is null!");
            return;
        }
        Task.execute(new ITaskRunnable<BIMMessageListResult>() {
            @Override
            public BIMMessageListResult onRun() {
                BIMMessageListResult result = null;

                BIMMessage msg = option.getAnchorMessage();
                // With no anchor, Long.MAX_VALUE lets the older-message query start from the
                // newest stored message; minIndex is passed as the lower bound of the range.
                long anchorIndexInConversation = msg != null ? msg.getIndexInConversation() : Long.MAX_VALUE;
                long s = SystemClock.uptimeMillis();
                List<Message> list = IMMsgDao.queryOlderMessageListWithSkipRange(conversationId,
                        anchorIndexInConversation, minIndex, option.getLimit(), null, null, false);
                // Timing-report failures are swallowed so that monitoring cannot change the
                // result.
                try {
                    JSONObject extra = new JSONObject();
                    long cost = SystemClock.uptimeMillis() - s;
                    extra.put("duration", cost);
                    IMMonitor.monitorDuration("im_load_more_msg_duration", extra, null);
                } catch (Exception e) {
                }
                List<BIMMessage> bimList = new ArrayList<>();
                if (list != null) {
                    for (Message item : list) {
                        bimList.add(new BIMMessage(item));
                    }
                }
                BIMMessage hasMoreFlagMessage = null;
                boolean hasMore = false;
                // A full page counts as having more, and its last element becomes the anchor for
                // the next page. With limit 20, 20 rows give hasMore true and 19 give false.
                if (!bimList.isEmpty() && bimList.size() >= option.getLimit()) {
                    hasMoreFlagMessage = bimList.get(bimList.size() - 1);
                    hasMore = true;
                }
                result = new BIMMessageListResult(hasMoreFlagMessage, hasMore, bimList);
                return result;
            }
        }, new ITaskCallback<BIMMessageListResult>() {
            @Override
            public void onCallback(BIMMessageListResult localResult) {
                IMLog.i(TAG, "getHistoryMessageList localResult: " + localResult);
                // The server is asked only when the local page was short and the option requests
                // server data; otherwise the local page is the answer.
                if (!localResult.isHasMore() && option.isNeedServer()) {
                    IMHandlerCenter.inst().loadHistoryMessage(conversationId, null, new IRequestListener<LoadOlderMessageResult>() {
                        @Override
                        public void onSuccess(LoadOlderMessageResult entity) {
                            List<BIMMessage> localAndServerResult = new ArrayList<>();
                            localAndServerResult.addAll(localResult.getMessageList());
                            List<Message> serverMessageList = entity.getList();
                            // The page is filled from the server up to the limit. With limit 20,
                            // 12 local and 15 server messages: 8 server messages are taken for 20
                            // in total, and 12+15 = 27 > 20 keeps hasMore true. With only 5 server
                            // messages the page has 17 and hasMore copies the server's flag.
                            int needServerNum = option.getLimit() - localAndServerResult.size();
                            for (int i = 0; i < Math.min(serverMessageList.size(), needServerNum); i++) {
                                localAndServerResult.add(new BIMMessage(serverMessageList.get(i)));
                            }
                            BIMMessageListResult result = null;
                            BIMMessage hasMoreFlagMessage = null;
                            boolean hasMore = true;
                            // The flag message is the last of the combined list, or null when both
                            // sources were empty.
                            if (localAndServerResult.size() > 0) {
                                hasMoreFlagMessage = localAndServerResult.get(localAndServerResult.size() - 1);
                            }
                            if (localResult.getMessageList().size() + serverMessageList.size() <= option.getLimit()) {
                                hasMore = entity.isHasMore();
                            } else if (localResult.getMessageList().size() + serverMessageList.size() > option.getLimit()) {
                                int globalMaxHistoryCount = option.getLimit();
                            }
                            result = new BIMMessageListResult(hasMoreFlagMessage, hasMore, localAndServerResult);
                            IMLog.i(TAG, "getHistoryMessageList onCallback result localAndServerResult: " + result);
                            callback.onSuccess(result);
                        }

                        @Override
                        public void onFailure(IMError error) {
                            // On server failure the caller first receives the local page through
                            // onSuccess and then the error through onFailed, so both callbacks
                            // fire once.
                            callback.onSuccess(localResult);
                            callback.onFailed(BIMErrorCode.getServerCommonErrorCode(error.getCode()));
                        }
                    });
                } else {
                    // 本地历史消息
                    if (callback != null) {
                        IMLog.i(TAG, "getHistoryMessageList onCallback result local: " + localResult);
                        callback.onSuccess(localResult);
                    }
                }
                // Runs on every call once the local page has been handled, whichever branch was
                // taken.
                RepairManager.checkConversationMsg(conversationId);
            }
        });
    }

    public void getLocalMessageListByType(final String conversationId, BIMGetMessageByTypeOption option, BIMResultCallback<BIMMessageListResult> callback) {
        Task.execute(new ITaskRunnable<BIMMessageListResult>() {
            @Override
            public BIMMessageListResult onRun() {
                BIMMessageListResult result = null;

                // Message types are turned into their int values for the query; a null type list
                // leaves the filter null.
                List<BIMMessageType> types = option.getMessageTypeList();
                int[] array = null;
                if (types != null) {
                    array = new int[types.size()];
                    for (int i = 0; i < types.size(); i++) {
                        array[i] = types.get(i).getValue();
                    }
                }
                // 倒序拉取
                if (option.getDirection() == BIMPullDirection.DESC) {
                    // Descending pulls start at the anchor, or at Long.MAX_VALUE without one, and
                    // keep the order the DAO returned; hasMore is true only when exactly limit
                    // rows came back.
                    long anchorIndexInConversation = option.getAnchorMessage() != null ? option
                            .getAnchorMessage().getIndexInConversation() : Long.MAX_VALUE;
                    List<Message> list = IMMsgDao.queryOlderMessageList(conversationId, anchorIndexInConversation, 0, option.getLimit(), array, true);
                    if (list != null && !list.isEmpty()) {
                        List<BIMMessage> bimList = new ArrayList<>();
                        for (Message item : list) {
                            bimList.add(new BIMMessage(item));
                        }
                        boolean hasMore = false;
                        if (option.getLimit() == list.size()) {
                            hasMore = true;
                        }
                        result = new BIMMessageListResult(bimList.get(bimList.size() - 1), hasMore, bimList);
                    } else {
                        // An empty result carries a null list, not an empty one, so callers must
                        // handle null here.
                        result = new BIMMessageListResult(null, false, null);
                    }
                } else if (option.getDirection() == BIMPullDirection.ASC) {
                    // Ascending pulls start at the anchor, or at index 0 without one, and reverse
                    // the DAO order. The flag message is therefore the first row the DAO returned.
                    long anchorIndexInConversation = option.getAnchorMessage() != null ? option
                            .getAnchorMessage().getIndexInConversation() : 0;
                    List<Message> list = IMMsgDao.queryNewerMessageList(conversationId, anchorIndexInConversation, Long.MAX_VALUE,
                            option.getLimit(), array, true, true);
                    if (list != null && !list.isEmpty()) {
                        List<BIMMessage> bimList = new ArrayList<>();
                        for (int i = list.size() - 1; i >= 0; i--) {
                            bimList.add(new BIMMessage(list.get(i)));
                        }
                        boolean hasMore = false;
                        if (option.getLimit() == bimList.size()) {
                            hasMore = true;
                        }
                        result = new BIMMessageListResult(bimList.get(bimList.size() - 1), hasMore, bimList);
                    } else {
                        result = new BIMMessageListResult(null, false, null);
                    }
                }
                // A direction other than DESC or ASC leaves result null, and that null is passed
                // to onSuccess unchanged.
                return result;
            }
        }, new ITaskCallback<BIMMessageListResult>() {
            @Override
            public void onCallback(BIMMessageListResult result) {
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }
        });
    }

    /**
     * 获取未读消息,不在这里做修复；只捞取
     *
     * @param option
     * @param callback
     */
    public void getUnreadMessageList(BIMConversation conversation, BIMGetMessageOption option, BIMResultCallback<BIMMessageListResult> callback) {
        // The conversation is used for logging before any check, so it must be non-null, and so
        // must the callback called in onCallback.
        IMLog.i(TAG, "getUnreadMessageList() conversationId: " + conversation.getConversationID() + " option: " + option);
        Task.execute(new ITaskRunnable<BIMMessageListResult>() {
            @Override
            public BIMMessageListResult onRun() {
                BIMMessageListResult result = null;
                BIMMessage msg = option.getAnchorMessage();
                long anchorIndexInConversation = msg != null ? msg.getIndexInConversation() : Long.MAX_VALUE;
                // The upper bound passed to the query is the read index plus one, so a read index
                // of 50 passes 51.
                long maxIndexInConversation = conversation.getConversation().getReadIndex() + 1;
                long s = SystemClock.uptimeMillis();
                List<Message> list = IMMsgDao.queryUnreadMessageList(conversation.getConversationID(), anchorIndexInConversation,
                        maxIndexInConversation, option.getLimit(), false, true);
                long cost = SystemClock.uptimeMillis() - s;
                IMLog.i(TAG, "getUnreadMessageList cost: " + cost);
                List<BIMMessage> bimList = new ArrayList<>();
                if (list != null) {
                    for (Message item : list) {
                        bimList.add(new BIMMessage(item));
                    }
                }
                BIMMessage hasMoreFlagMessage = null;
                boolean hasMore = false;
                // The same full-page rule as getHistoryMessageList decides hasMore and the flag
                // message.
                if (!bimList.isEmpty() && bimList.size() >= option.getLimit()) {
                    hasMoreFlagMessage = bimList.get(bimList.size() - 1);
                    hasMore = true;
                }
                result = new BIMMessageListResult(hasMoreFlagMessage, hasMore, bimList);
                return result;
            }
        }, new ITaskCallback<BIMMessageListResult>() {
            @Override
            public void onCallback(BIMMessageListResult localResult) {
                IMLog.i(TAG, "getUnreadMessageList localResult: " + localResult);
                callback.onSuccess(localResult);
            }
        });
    }

    /**
     * 获取最新的消息（从anchor盖住的消息之后, pullcount）
     *
     * @param option
     * @param callback
     */
    public void getNewerMessageList(String conversationId, BIMGetMessageOption option,
                                    BIMResultCallback<BIMMessageListResult> callback) {
        Task.execute(new ITaskRunnable<BIMMessageListResult>() {
            @Override
            public BIMMessageListResult onRun() {
                BIMMessageListResult result = null;
                // The anchor message is required: it is used without a null check. Long.MAX_VALUE
                // leaves the upper end open.
                List<Message> list = IMMsgDao
                        .queryNewerMessageList(conversationId, option.getAnchorMessage().getIndexInConversation(),
                                Long.MAX_VALUE, option.getLimit());
                if (list != null && !list.isEmpty()) {
                    List<BIMMessage> bimList = new ArrayList<>();
                    // The rows are reversed, so the flag message at the end of bimList is the
                    // first row the DAO returned; hasMore still compares the raw row count with
                    // the limit.
                    for (int i = list.size() - 1; i >= 0; i--) {
                        bimList.add(new BIMMessage(list.get(i)));
                    }
                    boolean hasMore = false;
                    if (option.getLimit() == list.size()) {
                        hasMore = true;
                    }
                    result = new BIMMessageListResult(bimList.get(bimList.size() - 1), hasMore, bimList);
                } else {
                    result = new BIMMessageListResult(null, false, null);
                }

                return result;
            }
        }, new ITaskCallback<BIMMessageListResult>() {
            @Override
            public void onCallback(BIMMessageListResult result) {
                if (callback != null) {
                    callback.onSuccess(result);
                }
                // The repair check runs after the callback and runs even when the page is empty.
                RepairManager.checkConversationMsg(conversationId);
            }
        });
    }

    /**
     * 根据服务端消息id获取消息
     *
     * @param msgId
     * @param callback
     */
    public void getMessageByServerID(long msgId, long conversationShortId, boolean reqServer,  BIMResultCallback<BIMMessage> callback) {
        // Ids of zero or below are rejected at once; the callback is used here without a null
        // check, so it must be non-null for such ids.
        if (msgId <= 0) {
            callback.onFailed(BIMErrorCode.BIM_PARAMETER_ERROR);
            return;
        }
        // reqServer chooses between a network fetch and the local database. The local lookup uses
        // only msgId, so conversationShortId matters only for the server request.
        if (reqServer) {
            IMHandlerCenter.inst().getMsgByServerID(msgId, conversationShortId, new IRequestListener<Message>() {
                @Override
                public void onSuccess(Message message) {
                    if (callback != null) {
                        callback.onSuccess(new BIMMessage(message));
                    }
                }

                @Override
                public void onFailure(IMError error) {
                    if (callback != null) {
                        callback.onFailed(BIMErrorCode.getServerCommonErrorCode(error.getCode()));
                    }
                }
            });
        } else {
            Task.execute(new ITaskRunnable<Message>() {
                @Override
                public Message onRun() {
                    return IMMsgDao.getMsg(msgId);
                }
            }, new ITaskCallback<Message>() {
                @Override
                public void onCallback(Message result) {
                    if (callback != null) {
                        if (result == null) {
                            // A missing row is reported as BIM_DB_ERROR, the same code getMessage
                            // uses for a missing uuid.
                            callback.onFailed(BIMErrorCode.BIM_DB_ERROR);
                        } else {
                            callback.onSuccess(new BIMMessage(result));
                        }
                    }
                }
            });
        }
    }

    /**
     * 根据uuid获取本地消息
     *
     * @param uuid
     * @param callback
     */
    public void getMessage(String uuid, BIMResultCallback<BIMMessage> callback) {
        // An empty uuid fails at once and calls the callback without a null check.
        if (TextUtils.isEmpty(uuid)) {
            callback.onFailed(BIMErrorCode.BIM_PARAMETER_ERROR);
            return;
        }
        Task.execute(new ITaskRunnable<BIMMessage>() {
            @Override
            public BIMMessage onRun() {
                Message msg = IMMsgDao.getMsg(uuid);
                if (msg != null) {
                    return new BIMMessage(msg);
                }
                return null;
            }
        }, new ITaskCallback<BIMMessage>() {
            @Override
            public void onCallback(BIMMessage result) {
                if (callback != null) {
                    if (result == null) {
                        callback.onFailed(BIMErrorCode.BIM_DB_ERROR);
                    } else {
                        callback.onSuccess(result);
                    }
                }
            }
        });
    }

    /**
     * 刷新多媒体消息的url
     *
     * @param message
     * @param callback
     */
    public void refreshMediaMessage(BIMMessage message, BIMResultCallback<BIMMessage> callback) {
        // Delegates entirely to the uploader manager; the other arguments are fixed constants in
        // this method.
        BIMClient.getInstance().getUploaderManager().refreshMediaUrl(0, message, false, callback);
    }

    /**
     * 回调收到消息
     * @param msgList
     */
    public void callReceiveMessage(List<Message> msgList) {
        IMLog.i(TAG, "callReceiveMessage() ");
        // The outer loop is over messages and the inner loop over listeners, so every listener
        // hears the first message before any hears the second; each listener gets its own
        // BIMMessage wrapper.
        if (msgList != null && !msgList.isEmpty()) {
            for (Message msg : msgList) {
                for (BIMMessageListener listener : messageListeners) {
                    if (listener != null) {
                        listener.onReceiveMessage(new BIMMessage(msg));
                    }
                }

            }
        }
    }

    /**
     * 回调发送消息
     * @param myMsg
     */
    public void callSendMessage(Message myMsg) {
        // A null message is skipped; otherwise each listener gets its own wrapper for
        // onSendMessage.
        if (myMsg != null) {
            for (BIMMessageListener listener : messageListeners) {
                if (listener != null) {
                    listener.onSendMessage(new BIMMessage(myMsg));
                }
            }
        }
    }

    /**
     * 回调撤回消息
     * @param message
     */
    public void callRecallMessage(Message message) {
        // The message is wrapped without a null check, one new wrapper per listener.
        for (BIMMessageListener listener : messageListeners) {
            if (listener != null) {
                listener.onRecallMessage(new BIMMessage(message));
            }
        }
    }

    /**
     * 回调删除消息
     * @param message
     */
    public void callDeleteMessage(Message message) {
        for (BIMMessageListener listener : messageListeners) {
            if (listener != null) {
                listener.onDeleteMessage(new BIMMessage(message));
            }
        }
    }

    /**
     * 回调消息更新
     */
    public void callUpdateMessage(List<Message> updateMsgList) {
        // A null or empty list does nothing; the log line is written once per listener per
        // message, not once per message.
        if (updateMsgList != null && !updateMsgList.isEmpty()) {
            for (Message updateMsg : updateMsgList) {
                for (BIMMessageListener listener : messageListeners) {
                    if (listener != null) {
                        IMLog.i(TAG, "BIMMessageService callUpdateMessage message uuid: " + updateMsg.getUuid() + " msgId: " + updateMsg.getMsgId() + " content: " + updateMsg.getContent());
                        listener.onUpdateMessage(new BIMMessage(updateMsg));
                    }
                }
            }
        }
    }

    /**
     * 回调收到消息已读索引下发
     */
    public void callReceiveMessageReadReceipt(List<BIMMessageReadReceipt> readReceiptList) {
        // The whole receipt list goes once to each listener rather than one call per receipt; an
        // empty list is not delivered.
        if (readReceiptList != null && !readReceiptList.isEmpty()) {
            for (BIMMessageListener listener : messageListeners) {
                if (listener != null) {
                    listener.onReceiveMessagesReadReceipt(readReceiptList);
                }
            }
        }
    }

    /**
     * 回调收到p2p消息
     */
    public void callReceiveP2PMessage(Message msg) {
        // P2P events go only to the P2P listener list, with a new wrapper per listener and no null
        // check on the message.
        for (BIMP2PMessageListener listener : messageP2PListeners) {
            if (listener != null) {
                listener.onReceiveP2PMessage(new BIMMessage(msg));
            }
        }
    }
    /**
     * 回调消息已读下发
     */
    public void callReceiveReadReceipt(List<BIMReadReceipt> bimReadReceiptList) {
        // As with message read receipts, the list is delivered whole and empty lists are dropped.
        if (bimReadReceiptList != null && !bimReadReceiptList.isEmpty()) {
            for (BIMMessageListener listener : messageListeners) {
                if (listener != null) {
                    listener.onReceiveReadReceipt(bimReadReceiptList);
                }
            }
        }
    }

    /**
     * 回调发送p2p消息
     */
    public void callSendP2PMessage(Message msg) {
        for (BIMP2PMessageListener listener : messageP2PListeners) {
            if (listener != null) {
                listener.onSendP2PMessage(new BIMMessage(msg));
            }
        }
    }

    /**
     * The extension after the last dot is returned only for an existing regular file, so
     * "a.tar.gz" gives "gz". A missing file, a directory or a name like ".hidden" gives "".
     */
    public String getFileType(File file) {
        String fileName = "";
        if (file != null && file.exists() && file.isFile()) {
            fileName = file.getName();
            if (fileName != null && fileName.lastIndexOf(".") > 0) {
                return fileName.substring(fileName.lastIndexOf(".") + 1);
            }
        }
        return "";
    }

    /**
     * Release failures are logged and swallowed, so the create methods carry on with the metadata
     * they already read.
     */
    private static void releaseRetriever(MediaMetadataRetriever mmr) {
        try {
            mmr.release();
        } catch (Exception e) {
            IMLog.i(TAG, "releaseRetriever exception: " + e);
        }
    }

    @Override
    public void init(Application app, IMAccessor accessor) {
        IMLog.i(TAG, "BIMMessageService init success!");
        // The stored Application is what image uri decoding, video uri sources and the rotation
        // lookup read later.
        this.application = app;
    }

    @Override
    public void onLogin(Application application, long uid) {

    }

    @Override
    public void onLogout() {
        // Only the general listeners are cleared; P2P listeners outlive logout unless the caller
        // removes them.
        messageListeners.clear();
    }

    @Override
    public void unInit(Application app) {

    }

    public BIMMessage createP2PMessage(String content) {
        // Empty content returns null; otherwise the raw string becomes the content of a
        // MESSAGE_TYPE_CUSTOM_P2P message with no wrapping.
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        Message message = new Message.Builder()
                .msgType(MessageType.MESSAGE_TYPE_CUSTOM_P2P.getValue())
                .content(content)
                .build();
        return new BIMMessage(message);
    }

    /**
     * 发送p2p消息
     *
     * @param message
     * @param conversationId
     * @param receiverIds
     * @param callback
     */
    public void sendP2PMessage(BIMMessage message, String conversationId, List<Long> receiverIds, BIMSimpleCallback callback) {
        // The conversation comes from BIMClient.getConversation. The caller's callback is handed
        // to P2PSendHandler, and only a failed lookup is reported from this method.
        BIMClient.getInstance().getConversation(conversationId, new BIMResultCallback<BIMConversation>() {
            @Override
            public void onSuccess(BIMConversation result) {
                message.buildConversation(result);
                P2PSendHandler handler = new P2PSendHandler(callback);
                handler.sendP2PMessage(message.getMessage(), result.getConversation(), receiverIds);
            }

            @Override
            public void onFailed(BIMErrorCode code) {
                if (callback != null) {
                    callback.onFailed(code);
                }
            }
        });
    }

    /**
     * 检查文件大小是否在云配置的最大发送限制内
     *
     * @param bimMessage
     * @return
     */
    public boolean isFileSizeValid(final BIMMessage bimMessage) {
        // bimMessage must be non-null. A message with no attachment list returns false, so text
        // and other plain messages never pass this check.
        Message message = bimMessage.getMessage();
        List<BIMAttachment> attachments = message.getAttachments();
        if (attachments == null) {
            return false;
        }
        for (BIMAttachment attachment :
                attachments) {
            // Sizes are in decimal megabytes, and long divided by float keeps the fraction.
            // 25,500,000 bytes is 25.5 and fails a limit of 25, while 25,000,000 is 25.0 and
            // passes. An attachment of length 0 always fails.
            if (attachment.getLength() == 0 || (attachment.getLength() / BYTES_PER_MB) > CloudConfig
                    .getMediaMaxSize()) {
                return false;
            }
        }
        return true;
    }

    /**
     * One megabyte here is 10^6 bytes, not 2^20, so limits read from CloudConfig are compared in
     * decimal units.
     */
    private static final float BYTES_PER_MB = 1000000.0f;
}
