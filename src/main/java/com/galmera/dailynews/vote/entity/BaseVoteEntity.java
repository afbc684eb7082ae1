/*
 * Models the JSON reply for the vote list: a status and message, then a data page with a last-page
 * flag and rows of votes, each with its option items. Step is the only field with a setter, so it
 * is the one value callers can change on a loaded vote.
 */
package com.galmera.dailynews.vote.entity;

import java.util.List;

/**
 * 我的投票列表：{"status":200,"message":"","data":{"lastPage":"false","rows":[...]}}
 */
public class BaseVoteEntity {

    private int status;
    private String message;
    private VoteData data;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public VoteData getData() {
        return data;
    }

    public static class VoteData {

        /**
         * Kept as text, not a boolean, so callers compare it with "true" or "false"; it starts as
         * "false".
         */
        private String lastPage = "false";//是否是最后一页
        private List<VoteEntity> rows;

        public String getLastPage() {
            return lastPage;
        }

        public List<VoteEntity> getRows() {
            return rows;
        }
    }

    /**
     * 一个投票
     */
    public static class VoteEntity {

        private String id;
        private String title;//投票标题
        private int step;//状态，见 VoteUtil：1 审核未通过 2 待审核 3 进行中 4 已结束
        private String createDate;
        private String url;//投票页面
        /**
         * May be null, which VoteAdapter checks before listing options.
         */
        private List<QuestionItemEntity> items;//选项和票数

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public int getStep() {
            return step;
        }

        public void setStep(int step) {
            this.step = step;
        }

        public String getCreateDate() {
            return createDate;
        }

        public String getUrl() {
            return url;
        }

        public List<QuestionItemEntity> getItems() {
            return items;
        }
    }
}
