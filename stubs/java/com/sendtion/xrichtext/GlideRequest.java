package com.sendtion.xrichtext;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

/**
 * Stand-in for XRichText's generated GlideRequest (not served here): Glide's RequestBuilder with the options
 * the generated API puts on it.
 */
public class GlideRequest<TranscodeType> extends RequestBuilder<TranscodeType> {

    GlideRequest(Class<TranscodeType> transcodeClass, RequestBuilder<?> other) {
        super(transcodeClass, other);
    }

    @Override
    @SuppressWarnings("unchecked")
    public GlideRequest<TranscodeType> load(Object model) {
        return (GlideRequest<TranscodeType>) super.load(model);
    }

    @Override
    @SuppressWarnings("unchecked")
    public GlideRequest<TranscodeType> load(String string) {
        return (GlideRequest<TranscodeType>) super.load(string);
    }

    /** The drawable shown when the load fails. */
    public GlideRequest<TranscodeType> error(int resourceId) {
        requestOptions = getMutableOptions().error(resourceId);
        return this;
    }

    public GlideRequest<TranscodeType> diskCacheStrategy(DiskCacheStrategy strategy) {
        requestOptions = getMutableOptions().diskCacheStrategy(strategy);
        return this;
    }
}
