/*
 * Declares the show-case use case as a UseCase typed by Param and ShowCaseResult.
 */
package com.zenrorio.showcase

import com.zenrorio.common.UseCase
import com.zenrorio.showcase.serials.Param
import com.zenrorio.showcase.serials.model.ShowCaseResult

interface GetShowCaseUseCase: UseCase<Param, ShowCaseResult>
