package com.ibm.bpe.util;

/**
 * Stand-in for the trace logger types of the process engine's utilities: the trace levels that
 * the client model passes to {@link TraceLog} and {@link com.ibm.bpe.client.BPCClientTrace}.
 */
public interface TraceLogger
{
    public static final int TYPE_DEBUG = 1;
    public static final int TYPE_EVENT = 2;
}
