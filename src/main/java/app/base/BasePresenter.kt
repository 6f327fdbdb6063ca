package app.base

/**
 * Base of the presenters the screens name as their type argument.
 */
open class BasePresenter
