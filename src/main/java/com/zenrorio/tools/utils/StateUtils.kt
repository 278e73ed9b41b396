/*
 * Wraps loading, content or error results in State values and stores them in a MutableLiveData.
 * The set variants assign the value directly and must run on the main thread. The post variants
 * may be called from any thread, and if several posts come quickly, only the last one is
 * delivered.
 */
package com.zenrorio.tools.utils

import androidx.lifecycle.MutableLiveData
import com.zenrorio.util.architecture.State
import com.zenrorio.util.architecture.stateContent
import com.zenrorio.util.architecture.stateError
import com.zenrorio.util.architecture.stateLoading

fun <T> MutableLiveData<State<T>>.setLoading(){
    this.value = stateLoading()
}

fun <T> MutableLiveData<State<T>>.postLoading(){
    this.postValue(stateLoading())
}

fun <T> MutableLiveData<State<T>>.setContent(content:T){
    this.value = stateContent(content)
}

fun <T> MutableLiveData<State<T>>.postContent(content:T){
    this.postValue(stateContent(content))
}

fun <T> MutableLiveData<State<T>>.setError(error: Throwable){
    this.value = stateError(error)
}

fun <T> MutableLiveData<State<T>>.postError(error: Throwable){
    this.postValue(stateError(error))
}
