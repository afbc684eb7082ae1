/*
 * A top-level alias of PublishAskActivity.TuwenEntity that adds nothing and passes all three
 * constructor arguments straight to it.
 */
package com.galmera.dailynews.publish;

/**
 * 图文/视频选择项，与 {@link PublishAskActivity.TuwenEntity} 同一实体
 */
public class TuwenEntity extends PublishAskActivity.TuwenEntity {

    public TuwenEntity(String filePath, int state, int type) {
        super(filePath, state, type);
    }
}
