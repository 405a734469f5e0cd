package androidx.credentials.exceptions

/** Stand-in for androidx.credentials' NoCredentialException. */
class NoCredentialException : Exception()
