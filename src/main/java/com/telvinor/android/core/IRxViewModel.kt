/*
 * Declares the two RxJava schedulers a ViewModel exposes.
 */
package com.telvinor.android.core

import rx.Scheduler

interface IRxViewModel {
    var scheduler: Scheduler
    var ioScheduler: Scheduler
}
