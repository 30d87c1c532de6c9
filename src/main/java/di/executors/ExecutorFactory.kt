package di.executors

import G3.a_2
import G3.b_2
import G3.c_2
import G3.d_2
import H3.e_2
import H3.r_2
import M5.d0_2
import S1.C0_2
import java.util.concurrent.Executor

class ExecutorFactory(val kind: Int) : e_2 {
  override fun f(container: C0_2): Any {
    // Each kind resolves the Executor registered under a different qualifier class and wraps it in
    // d0_2.
    return when(kind) {
      0 -> d0_2(container.f(r_2(a_2::class.java, Executor::class.java)) as Executor)
      1 -> d0_2(container.f(r_2(c_2::class.java, Executor::class.java)) as Executor)
      2 -> d0_2(container.f(r_2(b_2::class.java, Executor::class.java)) as Executor)
      else -> d0_2(container.f(r_2(d_2::class.java, Executor::class.java)) as Executor)
    }
  }

  companion object {
    /**
     * These shared instances cover kinds 0 to 3. Kind 3 also matches any other value.
     */
    val EXECUTOR_BACKGROUND = ExecutorFactory(0)
    val EXECUTOR_LIGHTWEIGHT = ExecutorFactory(1)
    val EXECUTOR_BLOCKING = ExecutorFactory(2)
    val EXECUTOR_UI = ExecutorFactory(3)
  }
}
