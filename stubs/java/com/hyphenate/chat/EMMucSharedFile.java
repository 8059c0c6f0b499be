// Stand-in for the Hyphenate IM SDK (in-process replacement): a file shared in a group.
package com.hyphenate.chat;

public class EMMucSharedFile {
}
