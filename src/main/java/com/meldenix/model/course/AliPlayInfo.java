/*
 * Holds one entry of playback details for a course video as a mutable bean: each private field has
 * a matching getter and setter that read or store it with no checks or conversion. Numeric-looking
 * values such as bitrate, duration and fps are kept as strings, so any arithmetic on them needs
 * parsing by the caller. Height, width, encrypt and size are primitives that read 0 until set. The
 * two Date fields store and return the caller's instance itself, so changing that Date afterwards
 * changes what this object reports.
 */
package com.meldenix.model.course;

import java.util.Date;

public class AliPlayInfo {
    /**
     * Kept as text rather than a number, and no unit or format is enforced here.
     */
    private String bitrate;
    private String complexity;
    private Date creationTime;
    private String definition;
    /**
     * A String like bitrate; a caller needing seconds or milliseconds must parse it and handle
     * null, since nothing sets a default.
     */
    private String duration;
    /**
     * Primitive int, so an object never given a value reports 0 rather than null, and callers
     * cannot tell unset from an explicit 0.
     */
    private int encrypt;
    private String encryptType;
    private String format;
    private String fps;
    /**
     * Height and width are independent ints; nothing here derives an aspect ratio from them or
     * rejects 0.
     */
    private int height;
    private String jobId;
    private Date modificationTime;
    private String narrowBandType;
    private String plaintext;
    private String playURL;
    private String preprocessStatus;
    private String rand;
    /**
     * A long rather than an int, so values beyond about 2.1 billion fit without overflow.
     */
    private long size;
    private String status;
    private String streamType;
    private String watermarkId;
    private int width;

    public String getBitrate() {
        return this.bitrate;
    }

    public String getComplexity() {
        return this.complexity;
    }

    public Date getCreationTime() {
        return this.creationTime;
    }

    public String getDefinition() {
        return this.definition;
    }

    public String getDuration() {
        return this.duration;
    }

    public int getEncrypt() {
        return this.encrypt;
    }

    public String getEncryptType() {
        return this.encryptType;
    }

    public String getFormat() {
        return this.format;
    }

    public String getFps() {
        return this.fps;
    }

    public int getHeight() {
        return this.height;
    }

    public String getJobId() {
        return this.jobId;
    }

    public Date getModificationTime() {
        return this.modificationTime;
    }

    public String getNarrowBandType() {
        return this.narrowBandType;
    }

    public String getPlaintext() {
        return this.plaintext;
    }

    public String getPlayURL() {
        return this.playURL;
    }

    public String getPreprocessStatus() {
        return this.preprocessStatus;
    }

    public String getRand() {
        return this.rand;
    }

    public long getSize() {
        return this.size;
    }

    public String getStatus() {
        return this.status;
    }

    public String getStreamType() {
        return this.streamType;
    }

    public String getWatermarkId() {
        return this.watermarkId;
    }

    public int getWidth() {
        return this.width;
    }

    public void setBitrate(String bitrate) {
        this.bitrate = bitrate;
    }

    public void setComplexity(String complexity) {
        this.complexity = complexity;
    }

    public void setCreationTime(Date creationTime) {
        this.creationTime = creationTime;
    }

    public void setDefinition(String definition) {
        this.definition = definition;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setEncrypt(int encrypt) {
        this.encrypt = encrypt;
    }

    public void setEncryptType(String encryptType) {
        this.encryptType = encryptType;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public void setFps(String fps) {
        this.fps = fps;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setJobId(String jobId) {
        this.jobId = jobId;
    }

    public void setModificationTime(Date modificationTime) {
        this.modificationTime = modificationTime;
    }

    public void setNarrowBandType(String narrowBandType) {
        this.narrowBandType = narrowBandType;
    }

    public void setPlaintext(String plaintext) {
        this.plaintext = plaintext;
    }

    public void setPlayURL(String playURL) {
        this.playURL = playURL;
    }

    public void setPreprocessStatus(String preprocessStatus) {
        this.preprocessStatus = preprocessStatus;
    }

    public void setRand(String rand) {
        this.rand = rand;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setStreamType(String streamType) {
        this.streamType = streamType;
    }

    public void setWatermarkId(String watermarkId) {
        this.watermarkId = watermarkId;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
