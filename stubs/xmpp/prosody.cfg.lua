-- Stands in for the chat service's server: Debian's prosody (0.12), c2s on port 5222 of the chat host's address in stubs/hosts only, TLS
-- required, SASL PLAIN against each seed user's "authKey:<token>". ChatServer.java fills in the
-- @...@ values and starts it; the modules are the mod_*.lua files beside this one.
run_as_root = true
pidfile = "@DIR@/prosody.pid"
data_path = "@DIR@/data"
plugin_paths = { "@MODULES@" }
log = { { levels = { min = "info" }, to = "file", filename = "@DIR@/prosody.log" } }

interfaces = { "@ADDRESS@" }
c2s_ports = { 5222 }
c2s_direct_tls_ports = { }
s2s_ports = { }
component_ports = { }
http_ports = { }
https_ports = { }
modules_disabled = { "s2s", "offline", "http" }
modules_enabled = { "roster", "saslauth", "tls", "disco", "carbons", "pep", "ping", "private", "orgspan_messages" }

c2s_require_encryption = true
allow_unencrypted_plain_auth = false
authentication = "internal_plain"
storage = "internal"
certificates = "@DIR@/nocerts"
ssl = { certificate = "@DIR@/certs/server.crt"; key = "@DIR@/certs/server.key"; }
orgspan_report_url = "@REPORT@"

VirtualHost "@DOMAIN@"

Component "conference.@DOMAIN@" "muc"
  muc_room_locking = false
  muc_room_default_public = true
  muc_room_default_public_jids = true
  muc_room_default_persistent = true
  muc_room_default_change_subject = true
  muc_tombstones = false
  modules_enabled = { "muc_occupants_disco", "orgspan_messages" }

Component "pubsub.@DOMAIN@" "pubsub"
  admins = { @ADMINS@ }
  modules_enabled = { "pubsub_retract_notify", "orgspan_private_nodes" }
