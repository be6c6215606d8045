// Stand-in for the XUpdate library (not served here): what an update parser implements.
package com.xuexiang.xupdate.proxy;

import com.xuexiang.xupdate.entity.UpdateEntity;

public interface IUpdateParser {

    /** The entity of the update URL's answer body; called off the main thread. */
    UpdateEntity parseJson(String json) throws Exception;
}
