/*
 * Gson maps a response onto this: a result with a numeric code and a message, plus serverVersion.
 */
package com.samsung.worldcup.base.model;

import java.io.Serializable;

public class BaseModel implements Serializable {

    public ResultObject result;
    public String serverVersion;

    public class ResultObject implements Serializable {
        public Integer code;
        public String message;
    }
}
