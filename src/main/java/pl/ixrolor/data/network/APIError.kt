/*
 * Defines a sealed set of API failure exceptions, each passing a user-facing Polish message to
 * Exception so a `when` can cover every case. Sign-in variants allow overriding their default
 * text, while network, server and parsing variants describe transport or payload problems.
 */
package pl.ixrolor.data.network

sealed class APIError(
    override val message: String?,
    override val cause: Throwable? = null
) : Exception(message, cause) {
    // Błędy autoryzacji
    class InvalidCredentials(errorMessage: String = "Nieprawidłowy email lub hasło") : APIError(errorMessage)
    class AccountNotActive(errorMessage: String = "Konto nie zostało aktywowane") : APIError(errorMessage)
    class PasswordChangeRequired(errorMessage : String = "Wymagana zmiana hasła") : APIError(errorMessage)
    /**
     * Unauthorized takes no arguments, so its message is always the fixed text.
     */
    class Unauthorized : APIError("Brak uprawnień. Zaloguj się ponownie")
    /**
     * Unlike its neighbours, TokenExpired has no default, so each caller must supply the message.
     */
    class TokenExpired(errorMessage: String) : APIError(errorMessage)

    // Błędy sieciowe i serwera
    class NetworkError(val underlyingError: Throwable) : APIError(
        message = "Sprawdź połączenie internetowe",
        cause = underlyingError
    )
    /**
     * Both errorCode and cause default to null, so a ServerError can be built from the message
     * alone.
     */
    class ServerError(
        errorMessage: String,
        val errorCode: String? = null,
        override val cause: Throwable? = null
    ) : APIError(errorMessage)

    // Błędy dekodowania i walidacji
    class DecodingError : APIError("Nie można przetworzyć odpowiedzi z serwera")
    class InvalidResponse: APIError("Serwer zwrócił nieprawidłową odpowiedź")

}
