/*
 * Hands CmdNormalProcessor its static messageDeliver field through Dagger's Linker. attach asks
 * for the ICmdMessageDeliver binding by its class name; inject then writes that binding's instance
 * into the static field, so attach must run first.
 */
package com.talnodex.im.message_receive.parser;

import com.talnodex.im.model.ICmdMessageDeliver;

import dagger.internal.Binding;
import dagger.internal.Linker;
import dagger.internal.StaticInjection;

public final class CmdNormalProcessor$$StaticInjection extends StaticInjection {
  private Binding<ICmdMessageDeliver> messageDeliverBinding;

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    messageDeliverBinding = (Binding<ICmdMessageDeliver>) linker.requestBinding("com.talnodex.im.model.ICmdMessageDeliver", CmdNormalProcessor.class, getClass().getClassLoader());
  }

  @Override
  public void inject() {
    CmdNormalProcessor.messageDeliver = messageDeliverBinding.get();
  }
}
