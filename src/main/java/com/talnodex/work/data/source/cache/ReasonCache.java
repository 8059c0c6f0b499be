package com.talnodex.work.data.source.cache;

/**
 * Local cache that ReasonService holds beside its submitter; nothing is read from it yet.
 */
public class ReasonCache {
}
