package org.elviro.rastreamentoveicular.request;

import java.util.Map;

/**
 * A portal call. The params travel as the request's headers.
 */
public interface RequestNetworkModel {

    void sendRequest(Map<String, String> params, RequestNetwork.RequestNetworkSuccessListener listener, RequestNetwork.RequestNetworkErrorListener errorListener, RequestNetwork.RequestNetworkUnathorizedListener unathorizedListener);
}
