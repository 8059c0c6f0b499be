// Stand-in for the Hyphenate IM SDK (in-process replacement): the content of a message.
package com.hyphenate.chat;

public abstract class EMMessageBody {
}
