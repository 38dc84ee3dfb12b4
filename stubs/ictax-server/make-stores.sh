#!/bin/sh
# Makes every key store of the ICTax configuration stand-in anew with keytool (PKCS12, 100 years).
#   ictax-server.p12          server key pair (CN=localhost, SAN dns:localhost) + client cert (trusted)
#   arnp-certificates.p12     certificate store the server sends: user key pair + partner cert
#   src/main/resources/jks/ictax-config-provider.keystore    client key pair + server cert (trusted)
#   src/main/resources/jks/ictax-config-provider.truststore  partner cert
set -e
cd "$(dirname "$0")"
JKS=../../src/main/resources/jks
SERVER=ictax-server                  # ICTaxConfigServer.PASSWORD
CLIENT='<KEYSTORE_PASSWORD>'         # ICTaxConfigurationProviderImpl.KEYSTORE_PASSWORD
CERTS='<CERTIFICATE_STORE_PASSWORD>' # ICTaxConfigurationProviderImpl.TRUSTSTORE_PASSWORD
T=$(mktemp -d)
trap 'rm -rf "$T"' EXIT
mkdir -p $JKS
rm -f ictax-server.p12 arnp-certificates.p12 $JKS/ictax-config-provider.keystore $JKS/ictax-config-provider.truststore
# gen STORE PASSWORD ALIAS DNAME [EXTENSION]; the certificate is also exported to $T/ALIAS.cer
gen() {
    keytool -genkeypair -keyalg RSA -validity 36500 -keystore "$1" -storepass "$2" -alias "$3" -dname "$4" ${5:+-ext "$5"}
    keytool -exportcert -keystore "$1" -storepass "$2" -alias "$3" -file "$T/$3.cer"
}
# trust STORE PASSWORD ALIAS: imports $T/ALIAS.cer as a trusted certificate entry
trust() {
    keytool -importcert -noprompt -keystore "$1" -storepass "$2" -alias "$3" -file "$T/$3.cer"
}
gen ictax-server.p12 $SERVER server CN=localhost SAN=dns:localhost
gen $JKS/ictax-config-provider.keystore "$CLIENT" client "CN=ARNP ICTax client"
gen arnp-certificates.p12 "$CERTS" user "CN=arnp"
gen "$T/partner.p12" "$SERVER" partner "CN=ICTax partner"
trust ictax-server.p12 $SERVER client
trust $JKS/ictax-config-provider.keystore "$CLIENT" server
trust $JKS/ictax-config-provider.truststore "$CLIENT" partner
trust arnp-certificates.p12 "$CERTS" partner
