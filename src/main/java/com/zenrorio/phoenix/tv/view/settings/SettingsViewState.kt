/*
 * Forwards each SettingsView call to every attached view and records it as a command, so the MVP
 * library's view state can replay it to views that attach later. Each method builds a command that
 * holds its arguments and passes it to mViewCommands.beforeApply. If no view is attached it
 * returns; otherwise it calls each view and then afterApply. Every command uses AddToEndStrategy,
 * so each call appends a new entry to the queue, and repeated calls replay in order rather than
 * replacing one another.
 */
package com.zenrorio.phoenix.tv.view.settings

import androidx.recyclerview.widget.RecyclerView

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy
import com.zenrorio.phoenix.helpers.DialogHelper

class `SettingsView$$State` : MvpViewState<SettingsView>(),
		SettingsView {

	/**
	 * beforeApply runs before the attachment check, so a call made while no view is attached is
	 * still queued; the early return then skips afterApply for that command.
	 */
	override fun moveToStartPosition() {
		val command: MoveToStartPositionCommand = MoveToStartPositionCommand()
		mViewCommands.beforeApply(command)
		if (mViews == null || mViews.isEmpty()) {
			return
		}
		for (view in mViews) {
			view.moveToStartPosition()
		}
		mViewCommands.afterApply(command)
	}

	/**
	 * The command stores a reference to this list, not a copy, so a replay passes whatever the
	 * list holds at that time.
	 */
	override fun createSettingsGroupsAdapter(stringArray: List<String>) {
		val command: CreateSettingsGroupsAdapterCommand = CreateSettingsGroupsAdapterCommand(stringArray)
		mViewCommands.beforeApply(command)
		if (mViews == null || mViews.isEmpty()) {
			return
		}
		for (view in mViews) {
			view.createSettingsGroupsAdapter(stringArray)
		}
		mViewCommands.afterApply(command)
	}

	/**
	 * A null adapter is recorded and replayed like any other value, and each queued command keeps
	 * its adapter referenced while it stays in the queue.
	 */
	override fun setSettingsAdapter(adapter: RecyclerView.Adapter<*>?) {
		val command: SetSettingsAdapterCommand = SetSettingsAdapterCommand(adapter)
		mViewCommands.beforeApply(command)
		if (mViews == null || mViews.isEmpty()) {
			return
		}
		for (view in mViews) {
			view.setSettingsAdapter(adapter)
		}
		mViewCommands.afterApply(command)
	}

	override fun onLoginClicked() {
		val command: OnLoginClickedCommand = OnLoginClickedCommand()
		mViewCommands.beforeApply(command)
		if (mViews == null || mViews.isEmpty()) {
			return
		}
		for (view in mViews) {
			view.onLoginClicked()
		}
		mViewCommands.afterApply(command)
	}

	override fun onLogoutClicked() {
		val command: OnLogoutClickedCommand = OnLogoutClickedCommand()
		mViewCommands.beforeApply(command)
		if (mViews == null || mViews.isEmpty()) {
			return
		}
		for (view in mViews) {
			view.onLogoutClicked()
		}
		mViewCommands.afterApply(command)
	}

	/**
	 * The listener may be null; it is stored in the command, so the same listener object goes to
	 * each view now and to any view that later receives the replay.
	 */
	override fun onChangePinClicked(listener: DialogHelper.OnPinListener?) {
		val command: OnChangePinClickedCommand = OnChangePinClickedCommand(listener)
		mViewCommands.beforeApply(command)
		if (mViews == null || mViews.isEmpty()) {
			return
		}
		for (view in mViews) {
			view.onChangePinClicked(listener)
		}
		mViewCommands.afterApply(command)
	}

	/**
	 * The vararg arrives as an IntArray, which the command stores and which is spread back into
	 * separate positions for each view; a call with no positions records an empty array.
	 */
	override fun notifySettingsChanged(vararg position: Int) {
		val command: NotifySettingsChangedCommand = NotifySettingsChangedCommand(position)
		mViewCommands.beforeApply(command)
		if (mViews == null || mViews.isEmpty()) {
			return
		}
		for (view in mViews) {
			view.notifySettingsChanged(*position)
		}
		mViewCommands.afterApply(command)
	}

	override fun onDropPinClicked() {
		val command: OnDropPinClickedCommand = OnDropPinClickedCommand()
		mViewCommands.beforeApply(command)
		if (mViews == null || mViews.isEmpty()) {
			return
		}
		for (view in mViews) {
			view.onDropPinClicked()
		}
		mViewCommands.afterApply(command)
	}

	/**
	 * This method and moveToInitialPosition are not declared in SettingsView itself; they override
	 * members inherited from its supertypes and are queued the same way.
	 */
	override fun updateSignalsStatus(isMdsOnline: Boolean) {
		val command: UpdateSignalsStatusCommand = UpdateSignalsStatusCommand(isMdsOnline)
		mViewCommands.beforeApply(command)
		if (mViews == null || mViews.isEmpty()) {
			return
		}
		for (view in mViews) {
			view.updateSignalsStatus(isMdsOnline)
		}
		mViewCommands.afterApply(command)
	}

	override fun moveToInitialPosition() {
		val command: MoveToInitialPositionCommand = MoveToInitialPositionCommand()
		mViewCommands.beforeApply(command)
		if (mViews == null || mViews.isEmpty()) {
			return
		}
		for (view in mViews) {
			view.moveToInitialPosition()
		}
		mViewCommands.afterApply(command)
	}

	/**
	 * Each inner command passes its method name and AddToEndStrategy to ViewCommand, and its apply
	 * calls that one method again with the values captured at construction.
	 */
	inner class MoveToInitialPositionCommand internal constructor() : ViewCommand<SettingsView>(
			"moveToInitialPosition", AddToEndStrategy::class.java) {
		override fun apply(view: SettingsView) {
			view.moveToInitialPosition()
		}
	}

	inner class UpdateSignalsStatusCommand internal constructor(val isMdsOnline: Boolean) : ViewCommand<SettingsView>(
			"updateSignalsStatus", AddToEndStrategy::class.java) {
		override fun apply(view: SettingsView) {
			view.updateSignalsStatus(isMdsOnline)
		}
	}

	inner class OnDropPinClickedCommand internal constructor() : ViewCommand<SettingsView>(
			"onDropPinClicked", AddToEndStrategy::class.java) {
		override fun apply(view: SettingsView) {
			view.onDropPinClicked()
		}
	}

	/**
	 * Replay spreads the stored array, so the view receives the same positions in the same order
	 * as in the original call.
	 */
	inner class NotifySettingsChangedCommand internal constructor(val position:
	                                                                     IntArray) : ViewCommand<SettingsView>(
			"notifySettingsChanged", AddToEndStrategy::class.java) {
		override fun apply(view: SettingsView) {
			view.notifySettingsChanged(*position)
		}
	}

	inner class OnChangePinClickedCommand internal constructor(val listener: DialogHelper.OnPinListener?) : ViewCommand<SettingsView>(
			"onChangePinClicked", AddToEndStrategy::class.java) {
		override fun apply(view: SettingsView) {
			view.onChangePinClicked(listener)
		}
	}

	inner class OnLogoutClickedCommand internal constructor() : ViewCommand<SettingsView>(
			"onLogoutClicked", AddToEndStrategy::class.java) {
		override fun apply(view: SettingsView) {
			view.onLogoutClicked()
		}
	}

	inner class OnLoginClickedCommand internal constructor() : ViewCommand<SettingsView>(
			"onLoginClicked", AddToEndStrategy::class.java) {
		override fun apply(view: SettingsView) {
			view.onLoginClicked()
		}
	}

	/**
	 * Replaying this command installs the stored adapter instance on the newly attached view; it
	 * does not create a new adapter.
	 */
	inner class SetSettingsAdapterCommand internal constructor(val adapter: RecyclerView.Adapter<*>?) : ViewCommand<SettingsView>(
			"setSettingsAdapter", AddToEndStrategy::class.java) {
		override fun apply(view: SettingsView) {
			view.setSettingsAdapter(adapter)
		}
	}

	inner class CreateSettingsGroupsAdapterCommand internal constructor(val stringArray: List<String>) : ViewCommand<SettingsView>(
			"createSettingsGroupsAdapter", AddToEndStrategy::class.java) {
		override fun apply(view: SettingsView) {
			view.createSettingsGroupsAdapter(stringArray)
		}
	}

	inner class MoveToStartPositionCommand internal constructor() : ViewCommand<SettingsView>(
			"moveToStartPosition", AddToEndStrategy::class.java) {
		override fun apply(view: SettingsView) {
			view.moveToStartPosition()
		}
	}
}
