package com.talnodex.plugin.template;

import com.talnodex.plugin.template.event.TemplateChangeMessage;

/**
 * Applies a template change message that the server pushed for one template type.
 */
public interface TemplateHandler {
    void handleResult(TemplateChangeMessage message);
}
