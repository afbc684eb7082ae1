/*
 * Holds text recognition output as a list of lines, each with a words string; words_result stays
 * null unless filled.
 */
package com.galmera.dailynews.ui.ydmain.BizEntity;

import java.util.List;

/**
 * 文字识别结果
 */
public class RecognizeBean {

    private List<RecognizeResultBean> words_result;

    public List<RecognizeResultBean> getWords_result() {
        return words_result;
    }

    public static class RecognizeResultBean {

        private String words;   //识别出的一行文字

        public String getWords() {
            return words;
        }
    }
}
