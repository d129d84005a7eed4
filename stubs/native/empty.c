/*
 * Stand-in for the SDK's svnapi, svncrypto and svnssl libraries, which can't be had: empty, so
 * that SDKContext's load sequence succeeds. Their work is done in anyofficesdk.c.
 */
int anyoffice_stub_empty;
