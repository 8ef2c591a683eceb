package com.lanreren.livertc.liveinteract.anchor;

import com.ss.bytertc.engine.handler.IRTCRoomEventHandler;

/** 房间事件适配器：各回调默认不做处理，按需覆写 */
public class RtcRoomEventHandlerAdapter extends IRTCRoomEventHandler {
}
