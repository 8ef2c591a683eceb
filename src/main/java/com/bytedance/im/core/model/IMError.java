/*
 * Has no setters, so values are set only through Builder; unset fields read 0 or null.
 */
package com.bytedance.im.core.model;

/**
 * A failed request: its code (the server's status code, or a local one), the server's status and
 * message.
 */
public class IMError {
    private int code;
    private int status;
    private String statusMsg;

    public int getCode() {
        return code;
    }

    public int getStatus() {
        return status;
    }

    public String getStatusMsg() {
        return statusMsg;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        /**
         * Each builder wraps one IMError, and build returns that same instance, so calling a
         * builder method after build still changes the error already returned.
         */
        private final IMError error = new IMError();

        public Builder code(int code) {
            error.code = code;
            return this;
        }

        public Builder status(int status) {
            error.status = status;
            return this;
        }

        public Builder statusMsg(String statusMsg) {
            error.statusMsg = statusMsg;
            return this;
        }

        public IMError build() {
            return error;
        }
    }

    @Override
    public String toString() {
        return "IMError{code=" + code + ", status=" + status + ", msg=" + statusMsg + "}";
    }
}
