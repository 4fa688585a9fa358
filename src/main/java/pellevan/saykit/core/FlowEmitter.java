package pellevan.saykit.core;

import Qe.C_2;

import oe.M_2;

public abstract class FlowEmitter {
    public static final Object emit(C_2 flow, Object obj, te.f_2 frame) {
        Object result = flow.emit(obj, frame);
        // The ue.b_2.g() marker is returned as is; every other result becomes M_2.a.
        return result == ue.b_2.g() ? result : M_2.a;
    }
}
