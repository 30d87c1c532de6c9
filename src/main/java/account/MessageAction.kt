package account

/** The main screen's actions that carry one text, by kind (5: a failed connect with its message), under the name MainPresenter gives them. */
typealias MessageAction = api.request.RequestParamAction
