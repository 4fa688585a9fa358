/*
 * A flow collector that resets the owner's counter to 0 on every emitted value, without
 * suspending.
 */
package pellevan.saykit.core;

import kotlinx.coroutines.flow.FlowCollector;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

public final class FlagResetCollector implements FlowCollector {
  public final AdBannerCoordinator owner;

  public FlagResetCollector(AdBannerCoordinator owner) {
    this.owner = owner;
  }

  @Override
  public Object emit(Object value, Continuation continuation) {
    // The cast makes a non-Unit emission fail with ClassCastException before the reset happens.
    Unit unit = (Unit) value;
    owner.counter = 0;
    return Unit.INSTANCE;
  }
}
