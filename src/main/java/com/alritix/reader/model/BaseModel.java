/*
 * Code and message that the reply types here extend; MineFragment branches on code.
 */
package com.alritix.reader.model;

public class BaseModel {
    private String code;
    private String message;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
