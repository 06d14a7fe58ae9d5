/*
 * Holds the signed-in account as an Optional, absent until first set. accountInfo is read and
 * written through the BehaviorSubject via the imported getValue/setValue delegate operators.
 * Observers of accountInfoSubject get the latest value on subscribing, then each later change,
 * through a hidden view that cannot push values.
 */
package com.obsaza.data.provider

import com.google.common.base.Optional
import com.ralrito.obsaza.android.session.domain.AccountInfo
import com.obsaza.util.rx.getValue
import com.obsaza.util.rx.setValue
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

class SignedInAccountInfoProvider {

    private val accountInfoState: BehaviorSubject<Optional<AccountInfo>> = BehaviorSubject.createDefault(Optional.absent())
    private val accountInfoObservable: Observable<Optional<AccountInfo>> = this.accountInfoState.hide()

    var accountInfo: Optional<AccountInfo> by accountInfoState

    val accountInfoSubject: Observable<Optional<AccountInfo>>
        get(){
            return accountInfoObservable
        }
}
