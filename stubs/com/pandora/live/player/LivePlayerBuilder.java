// Stand-in for the TTSDK live player's builder (com.pandora.live.player.LivePlayerBuilder, ttsdk-ttlivepull):
// builds the player stand-in (com.ss.videoarch.liveplayer.LivePlayer) with the listener set here.
package com.pandora.live.player;

import android.content.Context;

import com.ss.videoarch.liveplayer.ILivePlayer;
import com.ss.videoarch.liveplayer.ILivePlayerListener;
import com.ss.videoarch.liveplayer.INetworkClient;
import com.ss.videoarch.liveplayer.LivePlayer;

public class LivePlayerBuilder {

    private final Context context;
    private int playerType;
    private ILivePlayerListener listener;
    private INetworkClient networkClient;

    private LivePlayerBuilder(Context context) {
        this.context = context;
    }

    public static LivePlayerBuilder newBuilder(Context context) {
        return new LivePlayerBuilder(context);
    }

    public LivePlayerBuilder setPlayerType(int playerType) {
        this.playerType = playerType;
        return this;
    }

    public LivePlayerBuilder setListener(ILivePlayerListener listener) {
        this.listener = listener;
        return this;
    }

    public LivePlayerBuilder setNetworkClient(INetworkClient networkClient) {
        this.networkClient = networkClient;
        return this;
    }

    /**
     * Only the listener reaches the player here; the context, player type and network client are
     * ignored, unlike the TTSDK builder, which uses them.
     */
    public ILivePlayer build() {
        return new LivePlayer(listener);
    }
}
