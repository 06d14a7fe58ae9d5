package androidx.profileinstaller

import java.util.concurrent.Executor

/**
 * An Executor chosen by kind. Kind 1 runs each task at once on the calling thread
 * (NotificationInteractor hands it to a Fresco data source, which then calls back on the thread
 * that delivers the result).
 */
class b(@JvmField val kind: Int) : Executor {
    override fun execute(command: Runnable) {
        command.run()
    }
}
