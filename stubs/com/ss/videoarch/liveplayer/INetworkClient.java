// Stand-in for the TTSDK live player's network client (com.ss.videoarch.liveplayer, ttsdk-ttlivepull): the
// app's HTTP GET that the player may use for its schedule and DNS requests.
package com.ss.videoarch.liveplayer;

public interface INetworkClient {

    /** The body of a GET of {@code url} (sent with the Host header {@code host} when given). */
    String doRequest(String url, String host) throws Exception;
}
