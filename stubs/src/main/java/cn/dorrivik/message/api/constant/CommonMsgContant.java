/*
 * Stand-in for the message service's CommonMsgContant (the message service is a server that is not here).
 */
package cn.dorrivik.message.api.constant;

public interface CommonMsgContant {

    enum UserType {
        INSTR("instr"),
        STU("stu");

        private final String type;

        UserType(String type) {
            this.type = type;
        }

        public String getType() {
            return type;
        }
    }
}
