/*
 * Binds a file-message search hit to a list row. The row shows the matched content as the title,
 * with each key range tinted green, along with the sender's display name, the message creation
 * time and a rounded-down file size. The data comes from the wrapper's search info and user. The
 * message element is cast to a file element, so this holder expects file messages. A tap hands the
 * search info to the click listener held by the base holder.
 */
package com.bytedance.im.app.search.viewHolder;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.bytedance.im.app.search.R;
import com.bytedance.im.app.search.model.VESearchMsgWrapper;
import com.bytedance.im.core.api.model.BIMMessage;
import com.bytedance.im.core.model.inner.msg.BIMFileElement;
import com.bytedance.im.search.api.model.BIMSearchDetail;
import com.bytedance.im.search.api.model.BIMSearchMsgInfo;
import com.bytedance.im.search.api.model.BIMSearchPosition;
import com.bytedance.im.ui.api.BIMUIUser;
import com.bytedance.im.ui.utils.BIMUINameUtils;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class VESearchFileMsgViewHolder extends VESearchViewHolder<VESearchMsgWrapper> {

    public TextView tvTitle;
    public TextView tvDesc;
    public TextView tvTime;
    public TextView tvSize;

    public VESearchFileMsgViewHolder(View itemView) {
        super(itemView);
        tvTitle = itemView.findViewById(R.id.tv_title);
        tvDesc = itemView.findViewById(R.id.tv_desc);
        tvTime = itemView.findViewById(R.id.tv_time);
        tvSize = itemView.findViewById(R.id.tv_file_size);
    }

    @Override
    public void bind(VESearchMsgWrapper data) {
        super.bind(data);
        BIMSearchMsgInfo info = data.getInfo().getSearchMsgInfo();
        BIMMessage message = info.getMessage();
        BIMUIUser user = data.getInfo().getUser();
        BIMFileElement fileElement = (BIMFileElement) message.getElement();
        BIMSearchDetail searchDetail = info.getSearchDetail();
        List<BIMSearchPosition> positions = searchDetail.getKeyPositions();
        String desString = searchDetail.getSearchContent();
        SpannableString spannableString = new SpannableString(desString);
        // Each key position gives start and end indexes into the search content;
        // exclusive-exclusive means text inserted at either edge is not coloured.
        for (BIMSearchPosition position : positions) {
            spannableString.setSpan(new ForegroundColorSpan(Color.GREEN), position.getStart(), position.getEnd(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        tvTitle.setText(spannableString);
        String senderName = BIMUINameUtils.getShowName(user);
        tvDesc.setText(senderName);
        // A new formatter is made on each bind; the US locale keeps digits and symbols fixed
        // whatever the device language.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        String lastMsgTime = sdf.format(message.getCreatedTime());
        tvTime.setText(lastMsgTime);
        tvSize.setText(getFileSize(fileElement.getFileSize()));

        itemView.setOnClickListener(v -> {
            // The listener field is read at click time, so a listener set after binding still
            // receives the tap.
            if(onSearchMsgClickListener != null) {
                onSearchMsgClickListener.onSearchMsgClick(info);
            }
        });
    }

    /**
     * Integer division truncates at each step: 1536 bytes gives 1, so 1KB; 3145728 gives 3072,
     * then 3MB; under 1024 bytes shows 0KB.
     */
    private String getFileSize(long length){
        long l = length / 1024;
        if (l >= 1024){
            long l2 = l / 1024;
            return l2 + "MB";
        }
        else {
            return l + "KB";
        }
    }
}
