/*
 * Item-type codes that entries of a multi-type detail list return through MultiItemEntity. The
 * values are distinct, and 403 and 404 are declared out of numeric order.
 */
package com.galmera.dailynews.ui.ydmain;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public interface NewDetailMultiItemEntity extends MultiItemEntity {

    int COMMENT = 400;
    int BAR = 401;
    int ADV = 402;
    int COUNTRYBAR = 404;
    int COUNTRYCOMMENT = 403;
    int ANSWER = 405;
    int NO_COMMENT = 410;// 评论为空

}
