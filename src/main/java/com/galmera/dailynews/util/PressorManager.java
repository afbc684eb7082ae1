/*
 * Transcodes a video off the main thread and hands a path back on the main thread.
 * getPressorVideoPath starts a worker thread, picks an output file in the cache and calls
 * compress. compress reads samples with MediaExtractor into a decoder, copies each decoded YUV
 * frame into an encoder input image with copyImage, and writes the encoder output to a MediaMuxer.
 * It then copies the first audio track sample by sample. When compress returns false or throws,
 * the listener gets the source path instead.
 */
package com.galmera.dailynews.util;

import android.content.Context;
import android.media.Image;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * 视频压缩：把视频重新编码为较低码率的 H.264（分辨率不变，音轨原样复制），
 * 原视频码率本来就不高、或压缩失败时用原视频。结果在主线程回调。
 */
public class PressorManager {

    private static final String TAG = "PressorManager";
    private static final String OUTPUT_MIME = MediaFormat.MIMETYPE_VIDEO_AVC;
    /** 压缩后的视频码率 */
    private static final int TARGET_BIT_RATE = 1500 * 1000;
    /** 给编码器做码率控制用的帧率 */
    private static final int FRAME_RATE = 25;
    /**
     * Each dequeue call waits at most 10 ms, so one pass of the transcoding loop returns to its
     * other stages instead of waiting on a single codec.
     */
    private static final long TIMEOUT_US = 10000;

    private final Context context;
    /**
     * Bound to the main looper, so listener callbacks run on the UI thread whichever thread posts
     * them.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public interface PressorListener {
        void onSuccess(String path);
    }

    public PressorManager(Context context) {
        // The application context is kept so the worker thread does not hold the caller's context;
        // only getCacheDir is used from it.
        this.context = context.getApplicationContext();
    }

    /**
     * 在子线程压缩 path 的视频，完成后回调压缩后的路径（未压缩时为原路径）
     */
    public void getPressorVideoPath(final String path, final PressorListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Starts as the source path, so any outcome other than compress returning true
                // hands back the original video.
                String result = path;
                File dir = new File(context.getCacheDir(), "video");
                dir.mkdirs();
                File out = new File(dir, "VID_" + System.currentTimeMillis() + ".mp4");
                try {
                    if (compress(path, out)) {
                        result = out.getAbsolutePath();
                    }
                } catch (Exception e) {
                    Log.e(TAG, "compress " + path + " : " + e);
                    // Removes the partly written output after a failure; the listener still
                    // receives the source path.
                    out.delete();
                }
                final String pressorPath = result;
                // One callback per call, posted to the main thread for both the compressed path
                // and the fallback path.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onSuccess(pressorPath);
                    }
                });
            }
        }).start();
    }

    /**
     * 压缩到 dst；不需要压缩时返回 false
     */
    private boolean compress(String src, File dst) throws IOException {
        MediaExtractor extractor = new MediaExtractor();
        MediaCodec decoder = null;
        MediaCodec encoder = null;
        MediaMuxer muxer = null;
        boolean muxerStarted = false;
        try {
            extractor.setDataSource(src);
            int videoTrack = -1;
            int audioTrack = -1;
            // Only the first video track and the first audio track are kept; any further tracks
            // are left out of the output.
            for (int i = 0; i < extractor.getTrackCount(); i++) {
                String mime = extractor.getTrackFormat(i).getString(MediaFormat.KEY_MIME);
                if (mime == null) {
                    continue;
                }
                if (videoTrack < 0 && mime.startsWith("video/")) {
                    videoTrack = i;
                } else if (audioTrack < 0 && mime.startsWith("audio/")) {
                    audioTrack = i;
                }
            }
            // With no video track nothing is written and the caller keeps the source.
            if (videoTrack < 0) {
                return false;
            }
            MediaFormat inFormat = extractor.getTrackFormat(videoTrack);
            // A missing duration leaves 0, which skips the bitrate check below, so the video is
            // always transcoded.
            long durationUs = inFormat.containsKey(MediaFormat.KEY_DURATION) ? inFormat.getLong(MediaFormat.KEY_DURATION) : 0;
            // Average bitrate of the whole file, audio included, in bits per second. For example,
            // 30,000,000 bytes over 60,000,000 µs gives 30,000,000 × 8 × 1,000,000 / 60,000,000 =
            // 4,000,000, which is above 1,500,000, so it is compressed. The multiplication is done
            // in long.
            if (durationUs > 0 && new File(src).length() * 8 * 1000000L / durationUs <= TARGET_BIT_RATE) {
                // 码率本来就不高，不用压缩
                return false;
            }
            int width = inFormat.getInteger(MediaFormat.KEY_WIDTH);
            int height = inFormat.getInteger(MediaFormat.KEY_HEIGHT);
            // The rotation is not applied to the pixels; it is passed to the muxer below as an
            // orientation hint, so frames are stored as decoded and rotated at playback.
            int rotation = inFormat.containsKey(MediaFormat.KEY_ROTATION) ? inFormat.getInteger(MediaFormat.KEY_ROTATION) : 0;

            // Same width and height as the source; only the bitrate changes.
            MediaFormat outFormat = MediaFormat.createVideoFormat(OUTPUT_MIME, width, height);
            // The flexible YUV420 format is what lets getInputImage return an Image whose planes
            // copyImage can fill.
            outFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible);
            outFormat.setInteger(MediaFormat.KEY_BIT_RATE, TARGET_BIT_RATE);
            outFormat.setInteger(MediaFormat.KEY_FRAME_RATE, FRAME_RATE);
            // Requests a key frame about every second.
            outFormat.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1);
            encoder = MediaCodec.createEncoderByType(OUTPUT_MIME);
            encoder.configure(outFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            encoder.start();

            // Asks the decoder for flexible YUV420 too, so getOutputImage yields planes in the
            // layout copyImage expects.
            inFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible);
            decoder = MediaCodec.createDecoderByType(inFormat.getString(MediaFormat.KEY_MIME));
            decoder.configure(inFormat, null, null, 0);
            decoder.start();

            muxer = new MediaMuxer(dst.getAbsolutePath(), MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            // Must be set before muxer.start, which happens once the encoder reports its output
            // format.
            muxer.setOrientationHint(rotation);
            int muxVideoTrack = -1;
            int muxAudioTrack = -1;

            // Only the video track is selected while transcoding; audio is read in a second pass
            // after the loop.
            extractor.selectTrack(videoTrack);
            MediaCodec.BufferInfo decodeInfo = new MediaCodec.BufferInfo();
            MediaCodec.BufferInfo encodeInfo = new MediaCodec.BufferInfo();
            boolean inputDone = false;
            boolean decodeDone = false;
            boolean encodeDone = false;
            // Holds one dequeued encoder input buffer across passes until a decoded frame or end
            // of stream fills it; -1 means none is held.
            int encoderInIndex = -1;
            // Each pass feeds the decoder, moves at most one decoded frame to the encoder, and
            // drains at most one encoder output. Only the encoder's end-of-stream flag ends the
            // loop.
            while (!encodeDone) {
                // 1. 读出视频样本送给解码器
                if (!inputDone) {
                    int inIndex = decoder.dequeueInputBuffer(TIMEOUT_US);
                    if (inIndex >= 0) {
                        ByteBuffer buffer = decoder.getInputBuffer(inIndex);
                        int size = extractor.readSampleData(buffer, 0);
                        // A negative size means the extractor has no more samples; an empty buffer
                        // flagged end of stream tells the decoder to flush.
                        if (size < 0) {
                            decoder.queueInputBuffer(inIndex, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                            inputDone = true;
                        } else {
                            decoder.queueInputBuffer(inIndex, 0, size, extractor.getSampleTime(), 0);
                            extractor.advance();
                        }
                    }
                }
                // 2. 解码出的帧复制到编码器的输入
                if (!decodeDone) {
                    // Decoder output is taken only while an encoder input buffer is held, so every
                    // decoded frame has somewhere to go.
                    if (encoderInIndex < 0) {
                        encoderInIndex = encoder.dequeueInputBuffer(TIMEOUT_US);
                    }
                    if (encoderInIndex >= 0) {
                        int outIndex = decoder.dequeueOutputBuffer(decodeInfo, TIMEOUT_US);
                        if (outIndex >= 0) {
                            // End of stream is passed on to the encoder through the held buffer;
                            // after this, no more input is sent.
                            if ((decodeInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                                encoder.queueInputBuffer(encoderInIndex, 0, 0, decodeInfo.presentationTimeUs, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                                encoderInIndex = -1;
                                decodeDone = true;
                            } else if (decodeInfo.size > 0) {
                                Image frame = decoder.getOutputImage(outIndex);
                                Image input = encoder.getInputImage(encoderInIndex);
                                copyImage(frame, input);
                                // Declared size of a 4:2:0 frame: for 1280×720, 921,600 luma bytes
                                // plus half as many chroma bytes gives 1,382,400.
                                encoder.queueInputBuffer(encoderInIndex, 0, width * height * 3 / 2, decodeInfo.presentationTimeUs, 0);
                                encoderInIndex = -1;
                            }
                            // Released without rendering because the decoder has no output
                            // surface; the frame has already been copied.
                            decoder.releaseOutputBuffer(outIndex, false);
                        }
                    }
                }
                // 3. 编码结果写入文件
                int outIndex = encoder.dequeueOutputBuffer(encodeInfo, TIMEOUT_US);
                // The encoder reports its output format once, before its first encoded frame. Both
                // tracks must be added before muxer.start, which is why the audio track is added
                // here, long before its samples are copied.
                if (outIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    muxVideoTrack = muxer.addTrack(encoder.getOutputFormat());
                    if (audioTrack >= 0) {
                        muxAudioTrack = muxer.addTrack(extractor.getTrackFormat(audioTrack));
                    }
                    muxer.start();
                    muxerStarted = true;
                } else if (outIndex >= 0) {
                    // Codec config buffers carry no frame and are skipped, because the muxer gets
                    // that data from the output format.
                    if ((encodeInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                        encodeInfo.size = 0;
                    }
                    // Output that arrives before the muxer has started is dropped rather than
                    // written.
                    if (encodeInfo.size > 0 && muxerStarted) {
                        muxer.writeSampleData(muxVideoTrack, encoder.getOutputBuffer(outIndex), encodeInfo);
                    }
                    encoder.releaseOutputBuffer(outIndex, false);
                    if ((encodeInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                        encodeDone = true;
                    }
                }
            }

            // 4. 音轨原样复制
            if (muxAudioTrack >= 0) {
                extractor.unselectTrack(videoTrack);
                extractor.selectTrack(audioTrack);
                // Rewinds to the start, because the extractor's read position was left at the end
                // of the video.
                extractor.seekTo(0, MediaExtractor.SEEK_TO_CLOSEST_SYNC);
                MediaFormat audioFormat = extractor.getTrackFormat(audioTrack);
                // The buffer must hold the largest audio sample; 256 KiB is used when the track
                // does not state a maximum input size.
                int capacity = audioFormat.containsKey(MediaFormat.KEY_MAX_INPUT_SIZE)
                        ? audioFormat.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE) : 256 * 1024;
                ByteBuffer buffer = ByteBuffer.allocate(capacity);
                MediaCodec.BufferInfo audioInfo = new MediaCodec.BufferInfo();
                int size;
                while ((size = extractor.readSampleData(buffer, 0)) >= 0) {
                    // Translates the extractor's sync-sample flag into the muxer's key-frame flag;
                    // all other flags are dropped.
                    int flags = (extractor.getSampleFlags() & MediaExtractor.SAMPLE_FLAG_SYNC) != 0 ? MediaCodec.BUFFER_FLAG_KEY_FRAME : 0;
                    audioInfo.set(0, size, extractor.getSampleTime(), flags);
                    muxer.writeSampleData(muxAudioTrack, buffer, audioInfo);
                    extractor.advance();
                }
            }
            // True only when the encoder produced a format and the muxer started; otherwise the
            // caller falls back to the source.
            return muxerStarted;
        } finally {
            extractor.release();
            if (decoder != null) {
                decoder.release();
            }
            if (encoder != null) {
                encoder.release();
            }
            if (muxer != null) {
                // stop is called only on a started muxer, which also finalizes the MP4 file.
                if (muxerStarted) {
                    muxer.stop();
                }
                muxer.release();
            }
        }
    }

    /**
     * 按各平面的行跨度、像素跨度复制一帧 YUV420 图像
     */
    private static void copyImage(Image src, Image dst) {
        // Copies only the area both images share, in case the decoder and encoder report different
        // sizes.
        int width = Math.min(src.getWidth(), dst.getWidth());
        int height = Math.min(src.getHeight(), dst.getHeight());
        Image.Plane[] srcPlanes = src.getPlanes();
        Image.Plane[] dstPlanes = dst.getPlanes();
        // Plane 0 is luma at full size; planes 1 and 2 are chroma at half width and half height,
        // as 4:2:0 requires.
        for (int i = 0; i < 3; i++) {
            int w = i == 0 ? width : width / 2;
            int h = i == 0 ? height : height / 2;
            ByteBuffer srcBuffer = srcPlanes[i].getBuffer();
            ByteBuffer dstBuffer = dstPlanes[i].getBuffer();
            int srcRowStride = srcPlanes[i].getRowStride();
            int srcPixelStride = srcPlanes[i].getPixelStride();
            int dstRowStride = dstPlanes[i].getRowStride();
            int dstPixelStride = dstPlanes[i].getPixelStride();
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    // Absolute get and put leave buffer positions alone. The offset is row ×
                    // rowStride + column × pixelStride; with pixelStride 2, column 3 of row 1 is
                    // at rowStride + 6.
                    dstBuffer.put(y * dstRowStride + x * dstPixelStride, srcBuffer.get(y * srcRowStride + x * srcPixelStride));
                }
            }
        }
    }
}
