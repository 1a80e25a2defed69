/*
 * Contract for showing, with or without a message, and dismissing a loading indicator.
 */
package com.velmero.muse.kotlincode.view.ivew

interface ILoadingView {

    fun showLoadingView(message: String?)

    fun dismissLoadingView()

    fun showLoadingView()

}
