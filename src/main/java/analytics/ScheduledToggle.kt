/*
 * Disables the controller when waiting is 0 and enables it otherwise.
 */
package analytics

class ScheduledToggle(val value: UploadController, val waiting: Int) : Runnable
{
    override fun run() {
        if (this.waiting == 0) {
            this.value.setEnabled(false)
        } else {
            this.value.setEnabled(true)
        }
    }
}
