/*
 * Models a video catalogue on three levels: a top object with access flags, a start time and a
 * list of chapters; each chapter with a title, an id and a list of sections; and each section with
 * its video id, name, cover URL, progress text, viewing-status string and several flags. The only
 * logic is getVideoSeeStatus, which maps a section's status string onto the nested
 * VideoTrySeeStatus enum. The list setters and getters assign and return the same list reference,
 * so a caller that edits a returned list changes the bean's contents.
 */
package com.evdevia.englishab.bean.oldbeans;

import java.util.List;

public class VideoV3Bean {

    private boolean permissions;

    private boolean start;

    /**
     * A long that defaults to 0; this class does not fix its unit.
     */
    private long startTime;

    /**
     * Stays null until setVideoList is called, so code that iterates getVideoList() must handle
     * null.
     */
    private List<VideoListV3Bean> videoList;

    public boolean isPermissions() {
        return permissions;
    }

    public void setPermissions(boolean permissions) {
        this.permissions = permissions;
    }

    public boolean isStart() {
        return start;
    }

    public void setStart(boolean start) {
        this.start = start;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public List<VideoListV3Bean> getVideoList() {
        return videoList;
    }

    public void setVideoList(List<VideoListV3Bean> videoList) {
        this.videoList = videoList;
    }

    /**
     * Declared static, so a chapter can be created without an enclosing VideoV3Bean instance.
     */
    public static class VideoListV3Bean {
        private String chapter;

        private String chapterOpenId;

        /**
         * Also null until it is set, in the same way as the top-level list.
         */
        private List<SectionsV3Bean> sections;

        public String getChapterOpenId() {
            return chapterOpenId;
        }

        public void setChapterOpenId(String chapterOpenId) {
            this.chapterOpenId = chapterOpenId;
        }

        public String getChapter() {
            return chapter;
        }

        public void setChapter(String chapter) {
            this.chapter = chapter;
        }

        public List<SectionsV3Bean> getSections() {
            return sections;
        }

        public void setSections(List<SectionsV3Bean> sections) {
            this.sections = sections;
        }

        public static class SectionsV3Bean {
            private String videoOpenId;
            private String name;
            private String videoCoverUrl;
            /**
             * Progress and status are stored as raw strings; progress is returned as given, with
             * no numeric check.
             */
            private String progress;
            private String seeStatus;

            private boolean hasReply;
            private boolean isPlay;
            /**
             * These section-level permissions and start flags are separate from the top-level
             * fields of the same names, and setting one never changes the other.
             */
            private boolean permissions;

            private boolean start;

            /**
             * Matches seeStatus exactly and case-sensitively against four literals, so "CAN_SEE"
             * gives CAN_SEE, while "can_see" or any unknown text falls through to NO_TRY_SEE. A
             * null seeStatus makes the string switch throw NullPointerException before the
             * fallback is reached.
             */
            public VideoTrySeeStatus getVideoSeeStatus() {
                switch (getSeeStatus()) {
                    case "CAN_TRY_SEE":
                        return VideoTrySeeStatus.CAN_TRY_SEE;
                    case "NO_TRY_SEE":
                        return VideoTrySeeStatus.NO_TRY_SEE;
                    case "CAN_TRY_SEE_SECTION":
                        return VideoTrySeeStatus.CAN_TRY_SEE_SECTION;
                    case "CAN_SEE":
                        return VideoTrySeeStatus.CAN_SEE;
                }
                // Any status outside the four cases ends here, so an unknown value is treated the
                // same as NO_TRY_SEE.
                return VideoTrySeeStatus.NO_TRY_SEE;
            }

            public boolean isHasReply() {
                return hasReply;
            }

            public void setHasReply(boolean hasReply) {
                this.hasReply = hasReply;
            }

            public boolean isPlay() {
                return isPlay;
            }

            public void setPlay(boolean play) {
                isPlay = play;
            }

            public void setSeeStatus(String seeStatus) {
                this.seeStatus = seeStatus;
            }

            public String getSeeStatus() {
                return seeStatus;
            }

            public boolean isPermissions() {
                return permissions;
            }

            public void setPermissions(boolean permissions) {
                this.permissions = permissions;
            }

            public boolean isStart() {
                return start;
            }

            public void setStart(boolean start) {
                this.start = start;
            }

            public String getProgress() {
                return progress;
            }

            public void setProgress(String progress) {
                this.progress = progress;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getVideoCoverUrl() {
                return videoCoverUrl;
            }

            public void setVideoCoverUrl(String videoCoverUrl) {
                this.videoCoverUrl = videoCoverUrl;
            }

            public String getVideoOpenId() {
                return videoOpenId;
            }

            public void setVideoOpenId(String videoOpenId) {
                this.videoOpenId = videoOpenId;
            }

            /**
             * The switch above compares literal strings rather than these constants' names, so a
             * constant added here also needs a new case there, or it can never be returned.
             */
            public enum VideoTrySeeStatus {
                CAN_SEE,
                CAN_TRY_SEE,
                NO_TRY_SEE,
                CAN_TRY_SEE_SECTION
            }
        }
    }

}
