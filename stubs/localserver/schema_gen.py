# Regenerates schema.json (the JSON shapes LocalServer answers in) from the app's API interfaces in
# com.beldavik.http and the bean classes they return. Run: python3 stubs/localserver/schema_gen.py
# A source-level reader: fields (with @SerializedName), nested classes, superclasses, List/Map/arrays.
import re,os,sys,json
ROOT=os.path.join(os.path.dirname(os.path.abspath(__file__)),'..','..','src','main','java')
IDX={}
for d,_,fs in os.walk(ROOT):
    for f in fs:
        if f.endswith('.java') or f.endswith('.kt'):
            IDX.setdefault(f.rsplit('.',1)[0],[]).append(os.path.join(d,f))
def strip_comments(s):
    s=re.sub(r'/\*.*?\*/','',s,flags=re.S); s=re.sub(r'//[^\n]*','',s); return s
CACHE={}
def parse_java(src):
    """return dict: classname -> (super, fields[(type,name,serialized)], nested names) ; top-level depth structure"""
    src=strip_comments(src)
    src=re.sub(r'"(?:\\.|[^"\\])*"','""',src)
    classes={}
    stack=[]  # (classname, depth)
    depth=0; i=0; n=len(src); stmt=''
    while i<n:
        c=src[i]
        if c=='{':
            m=re.search(r'\b(class|interface|enum)\s+(\w+)(?:\s*<[^{]*?>)?(?:\s+extends\s+([\w.<>, ?]+?))?(?:\s+implements[^{]*)?\s*$',stmt)
            if m:
                name=m.group(2); sup=m.group(3)
                full=(stack[-1][0]+'.'+name) if stack else name
                classes[full]={'super':sup.strip() if sup else None,'fields':[],'kind':m.group(1)}
                stack.append((full,depth+1))
            depth+=1; stmt=''
        elif c=='}':
            depth-=1
            if stack and stack[-1][1]==depth+1: stack.pop()
            stmt=''
        elif c==';':
            if stack and stack[-1][1]==depth:
                st=stmt.strip()
                ser=None
                mm=re.search(r'@SerializedName\((?:value\s*=\s*)?"([^"]*)"',st)
                st2=re.sub(r'@\w+(\([^)]*\))?','',st).strip()
                if 'static' not in st2.split() and '(' not in st2.split('=')[0]:
                    m=re.match(r'(?:(?:public|private|protected|final|transient|volatile)\s+)*([\w.<>\[\], ?]+?)\s+(\w+)\s*(=.*)?$',st2,re.S)
                    if m: classes[stack[-1][0]]['fields'].append((m.group(1).replace(' ',''),m.group(2),ser))
            stmt=''
        else:
            stmt+=c
        i+=1
    return classes
def load(path):
    if path in CACHE: return CACHE[path]
    raw=open(path).read()
    if path.endswith('.kt'):
        classes={}
        # Kotlin: the val/var properties of the file's class
        cur=os.path.basename(path)[:-3]
        classes[cur]={'super':None,'fields':[],'kind':'class'}
        for m in re.finditer(r'(?:val|var)\s+(\w+)\s*:\s*([\w.<>?, ]+?)\s*(?:=|,|\)|\n)',raw):
            classes[cur]['fields'].append((m.group(2).replace(' ','').rstrip('?'),m.group(1),None))
        imports=re.findall(r'import\s+([\w.]+)',raw)
        pkg=re.search(r'package\s+([\w.]+)',raw).group(1)
        CACHE[path]=(classes,imports,pkg); return CACHE[path]
    # serialized names
    classes=parse_java(raw)
    sers=dict(re.findall(r'@SerializedName\(\s*(?:value\s*=\s*)?"([^"]*)"[^)]*\)\s*(?:@\w+\s*)*(?:(?:public|private|protected|final|transient)\s+)*[\w.<>\[\], ?]+\s+(\w+)',raw))
    inv={v:k for k,v in sers.items()}
    for c in classes.values():
        c['fields']=[(t,n,inv.get(n)) for t,n,_ in c['fields']]
    imports=re.findall(r'import\s+([\w.]+)\s*;',raw)
    pkg=re.search(r'package\s+([\w.]+)',raw).group(1)
    CACHE[path]=(classes,imports,pkg); return CACHE[path]
def resolve(simple,ctxpath):
    """find (path, classkey) for a simple name in context"""
    parts=simple.split('.')
    if ctxpath:
        classes,imports,pkg=load(ctxpath)
        for k in classes:
            if k.split('.')[-1]==parts[-1] and (len(parts)==1 or k.endswith(simple)): return ctxpath,k
        for im in imports:
            if im.split('.')[-1]==parts[0]:
                p=os.path.join(ROOT,*im.split('.'))+'.java'
                if not os.path.exists(p): p=p[:-5]+'.kt'
                if os.path.exists(p):
                    cl,_,_=load(p); key='.'.join(parts) if '.'.join(parts) in cl else parts[-1]
                    for k in cl:
                        if k=='.'.join(parts) or k.endswith('.'+parts[-1]) or k==parts[-1]: return p,k
        d=os.path.dirname(ctxpath)
        for ext in ('.java','.kt'):
            p=os.path.join(d,parts[0]+ext)
            if os.path.exists(p):
                cl,_,_=load(p)
                for k in cl:
                    if k=='.'.join(parts) or k==parts[-1] or k.endswith('.'+parts[-1]) : return p,k
    for p in IDX.get(parts[0],[]):
        cl,_,_=load(p)
        for k in cl:
            if k=='.'.join(parts) or k==parts[0]: return p,k
    return None,None
PRIM={'int':'int','Integer':'int','long':'long','Long':'long','short':'int','byte':'int','double':'double','Double':'double','float':'double','Float':'double','boolean':'bool','Boolean':'bool','String':'str','CharSequence':'str','Object':'any','JsonObject':'obj','JSONObject':'obj','JsonArray':'arr','Int':'int','Any':'any','char':'str'}
def split_generic(t):
    m=re.match(r'([\w.]+)<(.*)>$',t)
    if not m: return t,[]
    args=[];depth=0;cur=''
    for ch in m.group(2):
        if ch=='<':depth+=1
        if ch=='>':depth-=1
        if ch==',' and depth==0: args.append(cur);cur=''
        else: cur+=ch
    args.append(cur); return m.group(1),args
HTTP=os.path.join(ROOT,'com','beldavik','http')+'/'
TYPES={}
PATHS={}
def texpr(t,ctx):
    t=t.strip().rstrip('?')
    if t.endswith('[]'): return [texpr(t[:-2],ctx)]
    base,args=split_generic(t)
    if base in PRIM: return PRIM[base]
    if base in ('List','ArrayList','Set','MutableList','Collection','LinkedList'): return [texpr(args[0],ctx) if args else 'any']
    if base in ('Map','HashMap','LinkedHashMap','LinkedTreeMap','MutableMap'): return {'map':texpr(args[1],ctx) if len(args)>1 else 'any'}
    if len(base)==1 or base=='?': return 'any'
    p,k=resolve(base,ctx)
    if not p: return 'any'
    cl=load(p)[0][k]
    if cl['kind'] in ('enum','interface'): return 'any'
    name=k
    rel=p[len(ROOT)+1:]
    if PATHS.setdefault(name,rel)!=rel:
        name=k+'@'+rel.split('/')[-2]
        PATHS.setdefault(name,rel)
    if name not in TYPES:
        TYPES[name]=None
        fields={}
        c=cl;cp=p
        while c:
            for ft,fn,ser in c['fields']:
                fields.setdefault(ser or fn, texpr(ft,cp))
            sup=c['super'] and split_generic(c['super'])[0]
            if sup and sup not in ('Object','Serializable','BaseBean'):
                pp,kk=resolve(sup,cp)
                if pp: c=load(pp)[0][kk]; cp=pp; continue
            c=None
        TYPES[name]=fields
    return name
METHODS={}
for f in ['LyServerApi.java','LyServerImApi.java','LyServerIotApi.java','LyServerPushApi.java','LyServerUpHoldApi.java']:
    ctx=HTTP+f
    s=strip_comments(open(ctx).read())
    for m in re.finditer(r'@(GET|POST)(?:\("([^"]*)"\))?(.*?)\s((?:Observable|Call)<.*?>)\s+(\w+)\s*\(',s,re.S):
        verb,path,ann,ret,name=m.groups()
        inner=split_generic(ret)[1][0]
        base,args=split_generic(inner.replace(' ',''))
        e={'path':path or '','verb':verb}
        if base in ('List',):
            e['env']='none'; e['data']=texpr(inner,ctx)
        elif base=='String' or base=='ResponseBody':
            e['env']='none'; e['data']='str'
        else:
            e['env']=base
            p,k=resolve(base,ctx)
            cl=load(p)[0][k]; fields={}
            c=cl;cp=p
            while c:
                for ft,fn,ser in c['fields']: fields.setdefault(ser or fn,(ft,cp))
                sup=c['super'] and split_generic(c['super'])[0]
                if sup and sup not in ('Object',):
                    pp,kk=resolve(sup,cp)
                    if pp: c=load(pp)[0][kk]; cp=pp; continue
                c=None
            e['data']=texpr(args[0],ctx) if args else ('any' if base!='HouseCommentModel' else texpr(fields['data'][0],fields['data'][1]))
            at=fields.get('attachments')
            if at:
                if len(at[0])==1: e['attach']=texpr(args[2],ctx) if len(args)>2 else 'any'
                else: e['attach']=texpr(at[0],at[1])
        METHODS.setdefault(name,e)
out=os.path.join(os.path.dirname(os.path.abspath(__file__)),'schema.json')
json.dump({'methods':METHODS,'types':TYPES},open(out,'w'),separators=(',',':'),sort_keys=True)
print(len(METHODS),'methods',len(TYPES),'types ->',out)
