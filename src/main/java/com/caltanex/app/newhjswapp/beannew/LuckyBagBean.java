/*
 * Models a lottery result as nested read-only objects. The member list sits two levels down, so
 * callers reach it through getContent().getMembers().
 */
package com.caltanex.app.newhjswapp.beannew;

import java.util.List;

/** A lottery's winners: {title, subtitle, content: {members: [{membercode, nickname}]}}. */
public class LuckyBagBean {
    private String title;
    private String subtitle;
    /**
     * The only path to the winners; a null content leaves no members to read.
     */
    private ContentBean content;

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean {
        private List<MembersBean> members;

        public List<MembersBean> getMembers() {
            return members;
        }

        public static class MembersBean {
            /**
             * Each winner has just a member code and a nickname, both strings.
             */
            private String membercode;
            private String nickname;

            public String getMembercode() {
                return membercode;
            }

            public String getNickname() {
                return nickname;
            }
        }
    }
}
