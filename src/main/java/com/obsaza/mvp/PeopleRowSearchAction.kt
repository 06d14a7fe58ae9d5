/*
 * Action that, when run, simply asks the presenter to render.
 */
package com.obsaza.mvp

import io.reactivex.functions.Action

class PeopleRowSearchAction(private val presenter: PeopleRowSearchPresenter) : Action {
    override fun run() {
        presenter.render()
    }
}
